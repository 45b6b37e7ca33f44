// 替身 (stand-in)：carework 后端 REST 接口的内存数据（种子来自 stubs/server/data/carework-seed.json）。
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 内存数据：从种子文件 /carework-seed.json 读入的各张表（每行一个 JsonObject，字段名即 App 里 bean 的字段名），
 * 外加验证码和上传文件的字节。种子里的 "today±N [HH:mm[:ss]]"（日期时间）和 "day±N"（日期）在读入时按当天换算。
 */
final class Store {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Pattern RELATIVE = Pattern.compile("(to)?day([+-]\\d+)?(?: (\\d{1,2}:\\d{2})(:\\d{2})?)?");

    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    final Map<String, JsonObject> objects = new HashMap<>();
    final Map<Integer, byte[]> uploadBytes = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>();   // 手机号 -> {验证码, 失效时刻, 输错次数}
    private final Map<String, String> lastSent = new HashMap<>();  // 手机号 -> 最后发出的验证码
    final Random random = new Random();

    static Store load(InputStream in) {
        if (in == null) throw new IllegalStateException("classpath 上没有 /carework-seed.json");
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        Store s = new Store();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            JsonElement v = resolve(e.getValue());
            if (v.isJsonArray()) {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement row : v.getAsJsonArray()) rows.add(row.getAsJsonObject());
                s.tables.put(e.getKey(), rows);
            } else if (v.isJsonObject()) {
                s.objects.put(e.getKey(), v.getAsJsonObject());
            }
        }
        return s;
    }

    // 把种子里相对今天的日期换成绝对时间："today-3 09:12" → 日期时间，"day+18" → 只有日期
    private static JsonElement resolve(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, resolve(a.get(i)));
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(resolve(x.getValue()));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = RELATIVE.matcher(e.getAsString());
            if (m.matches()) {
                LocalDate day = LocalDate.now().plusDays(m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                if (m.group(1) == null) return new JsonPrimitive(day.format(DAY));
                String hm = m.group(3) == null ? "00:00" : (m.group(3).length() == 4 ? "0" : "") + m.group(3);
                return new JsonPrimitive(day.format(DAY) + " " + hm + (m.group(4) == null ? ":00" : m.group(4)));
            }
        }
        return e;
    }

    // ---------- 表操作 ----------
    List<JsonObject> t(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    JsonObject byId(String table, int id) {
        for (JsonObject o : t(table)) if (i(o, "id", Integer.MIN_VALUE) == id) return o;
        return null;
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : t(table)) if (test.test(o)) out.add(o);
        return out;
    }

    JsonObject insert(String table, JsonObject row) {
        int max = 0;
        for (JsonObject o : t(table)) max = Math.max(max, i(o, "id", 0));
        row.addProperty("id", max + 1);
        t(table).add(row);
        return row;
    }

    // ---------- 验证码（短信网关的替身：打印到日志） ----------
    String sendCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000L), "0"});
        lastSent.put(phone, code);
        System.out.println("[SMS] 【青果智护】验证码 " + code + " 已发送至 " + phone + "，5分钟内有效");
        return code;
    }

    String lastCode(String phone) {
        return lastSent.get(phone);
    }

    /** 校验并消耗验证码；不通过时返回错误提示，通过返回 null */
    String checkCode(String phone, String code) {
        if (blank(code)) return "请输入验证码";
        String[] c = codes.get(phone);
        if (c == null) return "请先获取验证码";
        if (System.currentTimeMillis() > Long.parseLong(c[1])) {
            codes.remove(phone);
            return "验证码已过期，请重新获取";
        }
        if (!c[0].equals(code.trim())) {
            c[2] = String.valueOf(Integer.parseInt(c[2]) + 1);
            if (Integer.parseInt(c[2]) < 5) return "验证码错误";
            codes.remove(phone);
            return "验证码错误次数过多，请重新获取";
        }
        codes.remove(phone);
        return null;
    }

    // ---------- 取值小工具 ----------
    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equalsIgnoreCase(s.trim());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k, int def) {
        return num(s(o, k), def);
    }

    static int num(String v, int def) {
        if (blank(v)) return def;
        try {
            return new BigDecimal(v.trim()).intValue();
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean yes(JsonObject o, String k) {
        String v = s(o, k);
        return "true".equals(v) || "1".equals(v);
    }

    static BigDecimal dec(JsonObject o, String k) {
        String v = s(o, k);
        if (blank(v)) return BigDecimal.ZERO;
        try {
            return new BigDecimal(v.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm"、"yyyy-M-d"（App 日历传的格式）都认；认不出返回 null */
    static LocalDateTime time(String v) {
        if (blank(v)) return null;
        Matcher m = Pattern.compile("(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:[ T](\\d{1,2}):(\\d{2})(?::(\\d{2}))?)?").matcher(v.trim());
        if (!m.matches()) return null;
        try {
            return LocalDateTime.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                    m.group(4) == null ? 0 : Integer.parseInt(m.group(4)), m.group(5) == null ? 0 : Integer.parseInt(m.group(5)),
                    m.group(6) == null ? 0 : Integer.parseInt(m.group(6)));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static LocalDate day(String v) {
        LocalDateTime t = time(v);
        return t == null ? null : t.toLocalDate();
    }
}
