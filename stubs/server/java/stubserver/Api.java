// 替身 (stand-in)：carework 后端 REST 接口的各个路径及其回答，全部由内存数据和请求算出。
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import static stubserver.Store.blank;
import static stubserver.Store.dec;
import static stubserver.Store.i;
import static stubserver.Store.s;

/**
 * 各接口的处理：路径 = App 请求类的 getApi()（去掉开头的 "/"），带路径变量的接口以 "/" 结尾登记。
 * 每个回答都由内存数据和请求算出；出错时 code 为 500/400/401，msg 是 App 直接 toast 的中文，data 给一个无害的空值。
 */
final class Api {
    // bean/OrderStatus 的状态码
    static final String[] STATUS = {"待分配", "待联系", "跟进中", "订单取消", "待签约", "待审核", "合同审核不通过", "已签约",
            "退款审核中", "已退款", "待服务", "服务中", "服务结束", "订单失效", "支付成功", "支付失败", "待支付", "用户取消", "沟通中"};
    private static final int[] BEFORE_SERVICE = {0, 1, 2, 4, 5, 6, 7, 10, 14, 15, 16, 18};
    // 呼叫的处理进度（秒）：护工接单、开始服务、服务完成；没有护工的呼叫到时超时
    static final int CALL_ASSIGN = 10, CALL_START = 30, CALL_DONE = 90, CALL_TIMEOUT = 300, CALL_CURRENT_HOURS = 6;

    private final Store db;
    private final Map<String, Route> routes = new HashMap<>();

    // ---------- 请求、错误、路由 ----------
    static final class Req {
        final String path;
        final String userHeader;
        final JsonObject p = new JsonObject();
        final Map<String, Part> files = new HashMap<>();
        String var;

        Req(String path, String userHeader) {
            this.path = path;
            this.userHeader = userHeader;
        }

        String s(String k) {
            return Store.s(p, k);
        }

        int i(String k, int def) {
            return Store.i(p, k, def);
        }

        String need(String k, String msg) {
            String v = s(k);
            if (blank(v)) throw new ApiError(400, msg);
            return v.trim();
        }

        /** 路径变量（同名参数也会随请求发来） */
        int id(String param) {
            int v = Store.num(var, 0);
            return v != 0 ? v : i(param, 0);
        }
    }

    static final class Part {
        final String name, type;
        final byte[] bytes;

        Part(String name, String type, byte[] bytes) {
            this.name = name;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** 成功，但带自己的提示语 */
    private static final class Answer {
        final Object data;
        final String msg;

        Answer(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    private interface Handler {
        Object handle(Req q);
    }

    private static final class Route {
        final char empty;   // 出错时的 data：B false, O {}, L [], P 空页, S "", I 0, C 无呼叫 {"id":0,"status":-1}
        final Handler h;

        Route(char empty, Handler h) {
            this.empty = empty;
            this.h = h;
        }
    }

    private void on(String path, char empty, Handler h) {
        routes.put(path, new Route(empty, h));
    }

    JsonObject call(Req q) {
        Route r = routes.get(q.path);
        int slash = q.path.lastIndexOf('/');
        if (r == null && slash >= 0) {
            r = routes.get(q.path.substring(0, slash + 1));
            try {
                q.var = URLDecoder.decode(q.path.substring(slash + 1), "UTF-8");
            } catch (Exception e) {
                q.var = q.path.substring(slash + 1);
            }
        }
        if (r == null) return envelope(404, "接口不存在：" + q.path, JsonNull.INSTANCE);
        try {
            Object d = r.h.handle(q);
            String msg = "操作成功";
            if (d instanceof Answer) {
                msg = ((Answer) d).msg;
                d = ((Answer) d).data;
            }
            return envelope(200, msg, CareworkServer.GSON.toJsonTree(d));
        } catch (ApiError e) {
            JsonElement empty;
            switch (r.empty) {
                case 'B': empty = CareworkServer.GSON.toJsonTree(false); break;
                case 'L': empty = new JsonArray(); break;
                case 'P': empty = page(new ArrayList<>(), q); break;
                case 'S': empty = CareworkServer.GSON.toJsonTree(""); break;
                case 'I': empty = CareworkServer.GSON.toJsonTree(0); break;
                case 'C': empty = obj("id", 0, "status", -1); break;
                default: empty = new JsonObject();
            }
            return envelope(e.code, e.getMessage(), empty);
        }
    }

    private static JsonObject envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    private static ApiError fail(String msg) {
        return new ApiError(500, msg);
    }

    Api(Store db) {
        this.db = db;
        users();
        orgs();
        articles();
        addresses();
        contacts();
        orders();
        dayTasks();
        calls();
        contracts();
        payments();
        misc();
    }

    // ---------- 用户：验证码、注册、登录、微信、资料 ----------
    private void users() {
        on("user/getVerificationCode", 'S', this::sendCode);
        on("user/getVerificationCodeForBindPhone", 'S', this::sendCode);
        on("user/register", 'O', q -> {
            String phone = phone(q);
            if (first("users", u -> phone.equals(s(u, "phone"))) != null) throw fail("该手机号已注册，请直接登录");
            code(q, phone);
            return new Answer(login(newUser(phone, null)), "注册成功");
        });
        on("user/login", 'O', q -> {
            String phone = phone(q);
            JsonObject u = first("users", x -> phone.equals(s(x, "phone")));
            if (u == null) throw fail("该手机号未注册，请先注册");
            code(q, phone);
            return new Answer(login(u), "登录成功");
        });
        on("user/getWechatUnionId", 'O', q -> {
            String unionid = q.need("unionid", "缺少微信unionid");
            JsonObject u = first("users", x -> unionid.equals(s(x, "unionid")));
            JsonObject b = new JsonObject();
            b.addProperty("exist", u == null ? 0 : 1);
            if (u != null) b.add("logininfo", login(u));
            return b;
        });
        on("user/bindPhone", 'O', q -> {
            String unionid = q.need("unionid", "缺少微信unionid");
            String phone = phone(q);
            JsonObject bound = first("users", x -> unionid.equals(s(x, "unionid")));
            JsonObject u = first("users", x -> phone.equals(s(x, "phone")));
            if (bound != null && bound != u) throw fail("该微信已绑定其他手机号");
            if (u != null && !blank(s(u, "unionid")) && !unionid.equals(s(u, "unionid"))) throw fail("该手机号已绑定其他微信");
            code(q, phone);
            if (u == null) u = newUser(phone, q.s("name"));
            u.addProperty("unionid", unionid);
            if (!blank(q.s("openid"))) u.addProperty("wxloginId", q.s("openid"));
            if (!blank(q.s("headIcon"))) u.addProperty("wechatHeadIcon", q.s("headIcon"));
            if (blank(s(u, "gender")) && q.i("gender", 0) > 0) u.addProperty("gender", q.i("gender", 0) == 1 ? "1" : "0");
            return new Answer(login(u), "绑定成功");
        });
        on("user/personData", 'O', q -> {
            JsonObject u = db.byId("users", q.i("userId", 0));
            return loginBean(u != null ? u : user(q));
        });
        on("user/info", 'O', q -> loginBean(user(q)));
        on("user/modifyUserInfo", 'B', q -> {
            JsonObject u = user(q);
            if (q.s("name") != null && q.s("name").trim().isEmpty()) throw fail("姓名不能为空");
            if (!blank(q.s("birthDate")) && Store.day(q.s("birthDate")) == null) throw fail("出生日期格式不正确");
            if (!blank(q.s("gender")) && !q.s("gender").matches("[01]")) throw fail("性别不正确");
            if (!blank(q.s("name"))) u.addProperty("name", q.s("name").trim());
            if (!blank(q.s("birthDate"))) u.addProperty("birthDate", Store.day(q.s("birthDate")).format(Store.DAY) + " 00:00:00");
            if (!blank(q.s("gender"))) u.addProperty("gender", q.s("gender"));
            if (!blank(q.s("headIcon"))) {
                u.addProperty("headIcon", q.s("headIcon"));
                u.addProperty("wechatHeadIcon", q.s("headIcon"));
            }
            u.addProperty("updateTime", Store.now());
            return new Answer(true, "修改成功");
        });
        on("user/logout", 'B', q -> {
            user(q).remove("token");
            return new Answer(true, "已退出登录");
        });
        on("user/getQuestionList", 'L', q -> sorted(db.t("questions"), "dictSort"));
    }

    private Object sendCode(Req q) {
        String phone = phone(q);
        db.sendCode(phone);
        return new Answer("验证码已发送至" + phone.substring(0, 3) + "****" + phone.substring(7), "验证码已发送");
    }

    private static String phone(Req q) {
        String phone = q.need("phone", "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        return phone;
    }

    private void code(Req q, String phone) {
        String err = db.checkCode(phone, q.s("code"));
        if (err != null) throw new ApiError(400, err);
    }

    private JsonObject newUser(String phone, String name) {
        JsonObject u = new JsonObject();
        u.addProperty("phone", phone);
        u.addProperty("name", blank(name) ? "用户" + phone.substring(7) : name);
        u.addProperty("type", "1");
        u.addProperty("isCertification", 0);
        u.addProperty("auditStatus", "0");
        u.addProperty("createTime", Store.now());
        db.insert("users", u);
        u.addProperty("patientId", i(u, "id", 0));
        System.out.println("[carework] 新用户 " + i(u, "id", 0) + " " + phone);
        return u;
    }

    private JsonObject login(JsonObject u) {
        StringBuilder token = new StringBuilder();
        for (int k = 0; k < 32; k++) token.append(Integer.toHexString(db.random.nextInt(16)));
        u.addProperty("token", token.toString());
        u.addProperty("lastLoginTime", Store.now());
        return loginBean(u);
    }

    private JsonObject user(Req q) {
        JsonObject u = optUser(q);
        if (u == null) throw new ApiError(401, "用户未登录");
        return u;
    }

    private JsonObject optUser(Req q) {
        int id = Store.num(q.userHeader, 0);
        return id > 0 ? db.byId("users", id) : null;
    }

    private JsonObject loginBean(JsonObject u) {
        JsonObject b = pick(u, "token", "name", "gender", "phone", "type", "wxloginId", "createTime", "updateTime", "idCardNo",
                "realName", "auditStatus", "birthDate", "headIcon", "wechatHeadIcon", "isCertification", "orgId", "groupId");
        b.addProperty("userId", String.valueOf(i(u, "id", 0)));
        b.addProperty("patientId", String.valueOf(i(u, "patientId", i(u, "id", 0))));
        if (i(u, "bedId", 0) > 0) {
            b.addProperty("bedId", String.valueOf(i(u, "bedId", 0)));
            b.addProperty("bedNo", nameOf("beds", i(u, "bedId", 0), "bedNo"));
        }
        b.addProperty("orgName", nameOf("orgs", i(u, "orgId", 0), "fullName"));
        b.addProperty("groupName", nameOf("groups", i(u, "groupId", 0), "fullName"));
        LocalDate birth = Store.day(s(u, "birthDate"));
        if (birth != null) b.addProperty("age", Period.between(birth, LocalDate.now()).getYears());
        return b;
    }

    // ---------- 医院、科室、床位、护工 ----------
    private void orgs() {
        on("org/getOrgList", 'L', q -> sorted(db.t("orgs"), "sort"));
        on("org/getGroupListByOrgId/", 'L', q -> {
            int orgId = q.id("orgId");
            if (db.byId("orgs", orgId) == null) throw fail("请选择医院");
            return sorted(db.where("groups", g -> i(g, "orgId", 0) == orgId), "sort");
        });
        on("org/getBedListByGroupId/", 'L', q -> {
            int groupId = q.id("groupId");
            if (db.byId("groups", groupId) == null) throw fail("请选择科室");
            return copies(db.where("beds", b -> i(b, "groupId", 0) == groupId));
        });
        on("org/getEmployeeTypeList", 'L', q -> sorted(db.t("employeeTypes"), "sort"));
        on("org/getEmployeeLevelList", 'L', q -> sorted(db.t("employeeLevels"), "dictSort"));
        on("org/getWorkAgeList", 'L', q -> sorted(db.t("workAges"), "dictSort"));
        on("org/getEmployeeList", 'P', q -> page(employees(false, q.s("orgId"), q.s("searchKey"), e -> true), q));
        on("org/searchEmployeeList", 'P', q -> page(employees(false, q.s("orgId"), q.s("employeeName"), e -> true), q));
        on("org/searchFamilyEmployeeList", 'P', q -> page(employees(true, q.s("orgId"), q.s("employeeName"), e -> true), q));
        on("org/getFamilyEmployeeList", 'P', q -> {
            String province = q.s("province"), city = q.s("city"), area = q.s("area");
            String type = q.s("employeeType"), level = q.s("level");
            int[] years = workYears(q.s("workYear"));
            Predicate<JsonObject> where = e ->
                    (!blank(area) ? area.equals(s(e, "area")) : !blank(city) ? city.equals(s(e, "city")) : blank(province) || province.equals(s(e, "province")))
                            && (blank(type) || "0".equals(type) || "-1".equals(type) || type.equals(s(e, "employeeType")))
                            && (blank(level) || level.equals(s(e, "level")))
                            && i(e, "workYear", 0) >= years[0] && i(e, "workYear", 0) <= years[1];
            return page(employees(true, q.s("orgId"), null, where), q);
        });
        on("org/getEmplyeeInfo/", 'O', q -> {
            JsonObject e = db.byId("employees", q.id("id"));
            if (e == null) throw fail("护工不存在");
            return employee(e);
        });
    }

    // 工作年限：填的数字表示"至少 n 年"；工作年限字典的值形如 "3-5"、"10-"
    private static int[] workYears(String v) {
        if (blank(v)) return new int[]{0, Integer.MAX_VALUE};
        String[] p = v.trim().split("-", -1);
        try {
            int from = p[0].isEmpty() ? 0 : Integer.parseInt(p[0].trim());
            int to = p.length < 2 || p[1].trim().isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(p[1].trim());
            return new int[]{from, to};
        } catch (NumberFormatException e) {
            throw fail("工作年限请输入数字");
        }
    }

    private List<JsonObject> employees(boolean family, String orgId, String name, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : db.t("employees")) {
            if ((i(e, "isFamilyService", 0) == 1) != family) continue;
            if (!blank(orgId) && !"0".equals(orgId) && !orgId.equals(s(e, "orgId"))) continue;
            if (!blank(name) && !String.valueOf(s(e, "name")).contains(name.trim())) continue;
            if (where.test(e)) out.add(employee(e));
        }
        out.sort(Comparator.comparingInt((JsonObject e) -> -i(e, "rateLevel", 0)).thenComparingInt(e -> i(e, "id", 0)));
        return out;
    }

    private JsonObject employee(JsonObject e) {
        JsonObject b = e.deepCopy();
        boolean family = i(e, "isFamilyService", 0) == 1;
        String typeName = nameOf("employeeTypes", i(e, "employeeType", 0), "name");
        b.addProperty("type", family ? "1" : "2");
        b.addProperty("employeeTypeDesc", typeName);
        for (JsonObject d : db.t("employeeLevels")) if (String.valueOf(s(d, "dictValue")).equals(s(e, "level"))) b.addProperty("levelName", s(d, "dictLabel"));
        b.addProperty("orgName", family && i(e, "orgId", 0) == 0 ? "家庭服务" : nameOf("orgs", i(e, "orgId", 0), "fullName"));
        b.addProperty("groupName", family ? typeName : nameOf("groups", i(e, "groupId", 0), "fullName"));
        JsonArray pics = e.has("personPicList") ? e.getAsJsonArray("personPicList") : new JsonArray();
        JsonArray vo = new JsonArray();
        for (int k = 0; k < pics.size(); k++) {
            String path = pics.get(k).getAsString();
            vo.add(obj("id", String.valueOf(i(e, "id", 0) * 100 + k + 1), "pathPrefix", "/files/",
                    "pathFilename", path.substring(path.lastIndexOf('/') + 1), "pathFull", path, "createTime", s(e, "createTime")));
        }
        b.add("personPicList", pics.deepCopy());
        b.add("personPicListNew", vo);
        if (!b.has("certificateIdList")) b.add("certificateIdList", new JsonArray());
        boolean anyCert = b.getAsJsonArray("certificateIdList").size() > 0;
        for (String k : new String[]{"tjbg", "bdhg", "myhls", "cert"}) {
            boolean has = !blank(s(e, k + "Pic"));
            b.addProperty(k, has ? "1" : "0");
            anyCert |= has;
        }
        b.addProperty("showBasic", "1");
        b.addProperty("showPersonalStyle", pics.size() > 0 ? "1" : "0");
        b.addProperty("showCert", anyCert ? "1" : "0");
        return b;
    }

    // ---------- 文章、轮播图 ----------
    private void articles() {
        on("article/homeBanner", 'L', q -> banners("home"));
        on("article/getFamilyServiceBanner", 'L', q -> banners("family"));
        on("article/getHomeList", 'P', q -> page(articleList(q.s("typeId")), q));
        on("article/getPageListByType", 'P', q -> page(articleList(q.s("typeId")), q));
        on("article/getArticleTypeList", 'L', q -> sorted(db.t("articleTypes"), "sort"));
        on("article/articleInnfo/", 'O', q -> {
            JsonObject a = db.byId("articles", q.id("id"));
            if (a == null) throw fail("文章不存在或已下架");
            a.addProperty("readNum", i(a, "readNum", 0) + 1);
            return article(a);
        });
    }

    private List<JsonObject> articleList(String typeId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : db.t("articles")) {
            if (blank(typeId) || "0".equals(typeId) || "-1".equals(typeId) || typeId.equals(s(a, "typeId"))) out.add(article(a));
        }
        out.sort(Comparator.comparing((JsonObject a) -> String.valueOf(s(a, "createTime"))).reversed());
        return out;
    }

    private JsonObject article(JsonObject a) {
        JsonObject b = a.deepCopy();
        b.addProperty("typeName", nameOf("articleTypes", i(a, "typeId", 0), "name"));
        return b;
    }

    private List<JsonObject> banners(String position) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject bn : sorted(db.where("banners", x -> position.equals(s(x, "position"))), "sort")) {
            JsonObject a = db.byId("articles", i(bn, "articleId", 0));
            if (a == null) continue;
            JsonObject b = article(a);
            b.addProperty("thumbnail", s(bn, "image"));
            out.add(b);
        }
        return out;
    }

    // ---------- 家庭地址 ----------
    private void addresses() {
        on("address/getPageList", 'P', q -> page(addressList(user(q)), q));
        on("address/add", 'B', q -> {
            JsonObject u = user(q);
            JsonObject a = addressFields(q, new JsonObject());
            a.addProperty("patientId", i(u, "id", 0));
            a.addProperty("name", or(q.s("name"), s(u, "name")));
            a.addProperty("phone", or(q.s("phone"), s(u, "phone")));
            a.addProperty("check", mine("addresses", u).isEmpty());
            a.addProperty("createTime", Store.now());
            db.insert("addresses", a);
            return new Answer(true, "添加成功");
        });
        on("address/update", 'B', q -> {
            JsonObject u = user(q);
            List<JsonObject> list = addressList(u);
            // 请求里没有 id 时改默认地址
            JsonObject a = q.i("id", 0) > 0 ? db.byId("addresses", q.i("id", 0)) : list.isEmpty() ? null : db.byId("addresses", i(list.get(0), "id", 0));
            if (a == null || i(a, "patientId", -1) != i(u, "id", 0)) throw fail("地址不存在");
            addressFields(q, a).addProperty("updateTime", Store.now());
            return new Answer(true, "修改成功");
        });
        on("address/delete/", 'P', q -> {
            JsonObject u = user(q);
            JsonObject a = db.byId("addresses", q.id("id"));
            if (a == null || i(a, "patientId", -1) != i(u, "id", 0)) throw fail("地址不存在");
            db.t("addresses").remove(a);
            List<JsonObject> rest = mine("addresses", u);
            if (Store.yes(a, "check") && !rest.isEmpty()) rest.get(0).addProperty("check", true);
            Req first = new Req(q.path, q.userHeader);
            return new Answer(page(addressList(u), first), "删除成功");
        });
    }

    private static JsonObject addressFields(Req q, JsonObject a) {
        String address = q.need("address", "请填写详细地址");
        if (blank(q.s("province")) || blank(q.s("city"))) throw new ApiError(400, "请选择所在地区");
        a.addProperty("province", q.s("province"));
        a.addProperty("city", q.s("city"));
        a.addProperty("district", blank(q.s("district")) ? "" : q.s("district"));
        if (!blank(q.s("street")) || !a.has("street")) a.addProperty("street", blank(q.s("street")) ? "" : q.s("street"));
        a.addProperty("address", address);
        for (String k : new String[]{"name", "phone"}) if (!blank(q.s(k))) a.addProperty(k, q.s(k).trim());
        return a;
    }

    private List<JsonObject> addressList(JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : mine("addresses", u)) out.add(a.deepCopy());
        out.sort(Comparator.comparing((JsonObject a) -> !Store.yes(a, "check")).thenComparingInt(a -> i(a, "id", 0)));
        return out;
    }

    // ---------- 下单联系人（邀约护工） ----------
    private void contacts() {
        on("patientContact/getPageList", 'P', q -> {
            JsonObject u = user(q);
            int type = q.i("type", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : mine("contacts", u)) if (type == 0 || i(c, "type", 0) == type) out.add(contact(c));
            out.sort(Comparator.comparingInt((JsonObject c) -> i(c, "id", 0)).reversed());
            return page(out, q);
        });
        on("patientContact/add", 'B', q -> {
            JsonObject u = user(q);
            JsonObject c = contactFields(q, new JsonObject());
            c.addProperty("patientId", i(u, "id", 0));
            c.addProperty("createTime", Store.now());
            db.insert("contacts", c);
            return new Answer(true, "增加成功");
        });
        on("patientContact/update", 'B', q -> {
            JsonObject c = own("contacts", q.i("id", 0), user(q), "联系人不存在");
            contactFields(q, c).addProperty("updateTime", Store.now());
            return new Answer(true, "修改成功");
        });
        on("patientContact/delete/", 'B', q -> {
            JsonObject c = own("contacts", q.id("id"), user(q), "联系人不存在");
            db.t("contacts").remove(c);
            return new Answer(true, "删除成功");
        });
    }

    private static final String[] CONTACT_TEXT = {"type", "contactName", "contactPhone", "contactAddress", "supportWorkerLevel",
            "supportWorkerLevelName", "expectedDay", "productionHospital", "appointmentType", "areaInfo", "realServiceCustomerName",
            "realServiceCustomerPhone", "provinceCode", "cityCode", "areaCode", "provinceName", "cityName", "areaName", "province", "city", "country"};

    private JsonObject contactFields(Req q, JsonObject c) {
        String type = q.need("type", "请选择联系人类型");
        if (!type.equals("1") && !type.equals("2")) throw fail("联系人类型不正确");
        q.need("contactName", "请填写联系人");
        String phone = q.need("contactPhone", "请填写联系方式");
        if (!phone.matches("1\\d{10}")) throw fail("请填写正确联系方式");
        if (type.equals("2")) {
            q.need("realServiceCustomerName", "请填写实际服务人姓名");
            q.need("realServiceCustomerPhone", "请填写实际服务人联系电话");
            JsonObject bed = db.byId("beds", q.i("bedId", 0));
            JsonObject group = db.byId("groups", q.i("groupId", 0));
            if (db.byId("orgs", q.i("orgId", 0)) == null) throw fail("请选择机构");
            if (group == null || i(group, "orgId", 0) != q.i("orgId", 0)) throw fail("请选择科室");
            if (bed == null || i(bed, "groupId", 0) != q.i("groupId", 0)) throw fail("请选择床号");
        } else {
            q.need("contactAddress", "请填写联系地址");
            if (blank(q.s("appointmentTime")) || Store.time(q.s("appointmentTime")) == null) throw fail("请选择上门时间");
        }
        for (String k : CONTACT_TEXT) if (q.s(k) != null) c.addProperty(k, q.s(k).trim());
        // 数字和日期字段：空串不存（App 的 bean 里是 Integer / Date）
        for (String k : new String[]{"orgId", "groupId", "bedId", "childNum", "productionMethod", "status"}) {
            int v = q.i(k, Integer.MIN_VALUE);
            if (v != Integer.MIN_VALUE) c.addProperty(k, v);
            else c.remove(k);
        }
        LocalDateTime at = Store.time(q.s("appointmentTime"));
        if (at != null) c.addProperty("appointmentTime", at.format(Store.TIME));
        else c.remove("appointmentTime");
        if (type.equals("1")) for (String k : new String[]{"orgId", "groupId", "bedId"}) c.remove(k);
        return c;
    }

    private JsonObject contact(JsonObject c) {
        JsonObject b = c.deepCopy();
        if (i(c, "bedId", 0) > 0) {
            b.addProperty("orgName", nameOf("orgs", i(c, "orgId", 0), "fullName"));
            b.addProperty("groupName", nameOf("groups", i(c, "groupId", 0), "fullName"));
            b.addProperty("bedNo", nameOf("beds", i(c, "bedId", 0), "bedNo"));
        }
        b.addProperty("appointmentName", nameOf("employeeTypes", i(c, "appointmentType", 0), "name"));
        return b;
    }

    // ---------- 订单 ----------
    private void orders() {
        on("order/addPreOrder", 'B', q -> {
            JsonObject u = user(q);
            JsonObject c = db.byId("contacts", q.i("contactId", 0));
            if (c == null || i(c, "patientId", -1) != i(u, "id", 0)) throw fail("请选择联系人");
            int type = q.i("orderType", i(c, "type", 1));
            JsonObject o = new JsonObject();
            o.addProperty("patientId", i(u, "id", 0));
            o.addProperty("contactId", i(c, "id", 0));
            o.addProperty("orderType", type == 2 ? 2 : 1);
            o.addProperty("patientName", or(q.s("patientName"), s(c, "contactName")));
            o.addProperty("patientPhone", or(q.s("patientPhone"), s(c, "contactPhone")));
            o.addProperty("realServiceCustomerName", or(q.s("realServiceCustomerName"), or(s(c, "realServiceCustomerName"), s(c, "contactName"))));
            o.addProperty("realServiceCustomerPhone", or(q.s("realServiceCustomerPhone"), or(s(c, "realServiceCustomerPhone"), s(c, "contactPhone"))));
            if (type == 2) {
                int bedId = q.i("bedId", i(c, "bedId", 0));
                JsonObject bed = db.byId("beds", bedId);
                if (bed == null) throw fail("请完善联系人的医院、科室和床位");
                JsonObject group = db.byId("groups", i(bed, "groupId", 0));
                o.addProperty("orgId", i(group, "orgId", 0));
                o.addProperty("groupId", i(group, "id", 0));
                o.addProperty("bedId", bedId);
            } else {
                o.addProperty("address", or(s(c, "areaInfo"), "") + or(s(c, "contactAddress"), ""));
                o.addProperty("hospital", or(q.s("hospital"), s(c, "productionHospital")));
                o.addProperty("appointmentType", s(c, "appointmentType"));
            }
            for (String k : new String[]{"preferWoker", "childbirthType", "childbirthTimes", "serviceCallTitle"}) if (!blank(q.s(k))) o.addProperty(k, q.s(k));
            // 计划服务期：家庭服务从预约上门时间起，医院陪护从明天起，各 30 天；价格由后台分配护工后确定
            LocalDate start = type != 2 && Store.day(s(c, "appointmentTime")) != null ? Store.day(s(c, "appointmentTime")) : LocalDate.now().plusDays(1);
            o.addProperty("serviceStartDate", start.format(Store.DAY) + " 00:00:00");
            o.addProperty("serviceEndDate", start.plusDays(29).format(Store.DAY) + " 00:00:00");
            o.addProperty("orderStatus", 0);
            o.addProperty("payStatus", "0");
            o.addProperty("isRenewals", "0");
            o.addProperty("signPrice", BigDecimal.ZERO);
            o.addProperty("advancePrice", BigDecimal.ZERO);
            o.addProperty("returnPrice", BigDecimal.ZERO);
            o.addProperty("createTime", Store.now());
            db.insert("orders", o);
            o.addProperty("orderNo", "CW" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%04d", i(o, "id", 0)));
            return new Answer(true, "下单成功，请等待客服联系");
        });
        on("order/getPageList", 'P', q -> {
            String key = q.s("searchKey");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : mine("orders", user(q))) {
                JsonObject b = order(o);
                if (blank(key) || (s(b, "orderNo") + s(b, "orderStatusDesc") + s(b, "patientName") + s(b, "orgFullname") + s(b, "groupFullname")).contains(key.trim())) out.add(b);
            }
            out.sort(Comparator.comparing((JsonObject o) -> String.valueOf(s(o, "createTime"))).thenComparingInt(o -> i(o, "id", 0)).reversed());
            return page(out, q);
        });
        on("order/info/", 'O', q -> {
            JsonObject o = own("orders", q.id("orderId"), user(q), "订单不存在");
            JsonObject b = new JsonObject();
            b.add("orderDetail", order(o));
            List<JsonObject> ap = db.where("appraises", a -> i(a, "orderId", 0) == i(o, "id", 0));
            if (!ap.isEmpty()) b.add("orderAppraise", ap.get(ap.size() - 1).deepCopy());
            return b;
        });
        on("order/orderStatus/", 'O', q -> order(own("orders", q.id("orderId"), user(q), "订单不存在")));
        on("order/cancleOrder", 'B', q -> {
            JsonObject o = own("orders", q.i("id", 0), user(q), "订单不存在");
            int st = i(o, "orderStatus", 0);
            if (!in(st, BEFORE_SERVICE)) throw fail("订单" + STATUS[st] + "，不能取消");
            o.addProperty("orderStatus", st == 1 ? 13 : 17);
            o.addProperty("cancelTime", Store.now());
            return new Answer(true, "取消成功");
        });
        on("order/urgeOrder", 'B', q -> {
            JsonObject o = own("orders", q.i("orderId", 0), user(q), "订单不存在");
            int st = i(o, "orderStatus", 0);
            if (!in(st, BEFORE_SERVICE)) throw fail("订单" + STATUS[st] + "，无需催单");
            o.addProperty("urgeCount", i(o, "urgeCount", 0) + 1);
            o.addProperty("urgeTime", Store.now());
            System.out.println("[carework] 催单：订单 " + s(o, "orderNo") + " 第 " + i(o, "urgeCount", 0) + " 次");
            return new Answer(true, "已通知后台跟进情况，请耐心等待");
        });
        on("order/addOrderAppraise", 'B', q -> {
            JsonObject o = own("orders", q.i("orderId", 0), user(q), "订单不存在");
            if (i(o, "orderStatus", 0) != 12) throw fail("服务结束后才能评价");
            float level = dec(q.p, "appraiseLevel").floatValue();
            if (level < 1 || level > 5) throw fail("请选择评价等级");
            List<JsonObject> ap = db.where("appraises", a -> i(a, "orderId", 0) == i(o, "id", 0));
            if (ap.size() >= 2) throw fail("订单评价只能修改一次");
            JsonObject a = new JsonObject();
            a.addProperty("orderId", i(o, "id", 0));
            a.addProperty("appraiseLevel", level);
            a.addProperty("appraiseContent", or(q.s("appraiseContent"), or(q.s("searchKey"), "")));
            a.addProperty("hotKey", q.s("hotKey"));
            a.addProperty("createTime", Store.now());
            db.insert("appraises", a);
            return new Answer(true, ap.isEmpty() ? "评价成功" : "修改评价成功");
        });
        on("order/modifyGroupAndBed", 'B', q -> {
            JsonObject u = user(q);
            JsonObject o = own("orders", q.i("id", 0), u, "订单不存在");
            if (i(o, "orderStatus", 0) != 11 || i(o, "orderType", 0) != 2) throw fail("只有服务中的医院订单可以转科室");
            JsonObject group = db.byId("groups", q.i("groupId", 0));
            if (group == null) throw fail("请选择科室");
            if (i(group, "orgId", 0) != q.i("orgId", i(o, "orgId", 0))) throw fail("科室不属于该医院");
            JsonObject bed = db.byId("beds", q.i("bedId", 0));
            if (bed == null || i(bed, "groupId", 0) != i(group, "id", 0)) throw fail("请选择床号");
            if (i(group, "id", 0) == i(o, "groupId", 0) && i(bed, "id", 0) == i(o, "bedId", 0)) throw fail("科室和床位没有变化");
            moveTo(o, u, bed);
            return new Answer(true, "转科室成功");
        });
        on("order/getServiceCount/", 'I', q -> {
            JsonObject u = db.byId("users", q.id("userId"));
            int n = callableOrders(u != null ? u : user(q)).size();
            return new Answer(n, n > 0 ? "操作成功" : "您没有服务中的医院订单，暂不能使用呼叫服务");
        });
        on("order/getServiceOrderListForCall", 'L', q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject o : callableOrders(user(q))) out.add(order(o));
            return out;
        });
    }

    private List<JsonObject> callableOrders(JsonObject u) {
        return db.where("orders", o -> i(o, "patientId", -1) == i(u, "id", 0) && i(o, "orderStatus", 0) == 11 && i(o, "orderType", 0) == 2);
    }

    // 订单换床/转科室；订单在服务中时病人的床位随之改变
    private void moveTo(JsonObject o, JsonObject u, JsonObject bed) {
        JsonObject group = db.byId("groups", i(bed, "groupId", 0));
        o.addProperty("orgId", i(group, "orgId", 0));
        o.addProperty("groupId", i(group, "id", 0));
        o.addProperty("bedId", i(bed, "id", 0));
        if (i(o, "orderStatus", 0) == 11) {
            u.addProperty("orgId", i(group, "orgId", 0));
            u.addProperty("groupId", i(group, "id", 0));
            u.addProperty("bedId", i(bed, "id", 0));
        }
    }

    private JsonObject order(JsonObject o) {
        JsonObject b = o.deepCopy();
        int st = i(o, "orderStatus", 0);
        b.addProperty("orderStatusDesc", st >= 0 && st < STATUS.length ? STATUS[st] : "未知");
        BigDecimal sign = dec(o, "signPrice"), advance = dec(o, "advancePrice");
        b.addProperty("signPrice", sign);
        b.addProperty("advancePrice", advance);
        b.addProperty("restPrice", sign.subtract(advance).max(BigDecimal.ZERO));
        b.addProperty("returnPrice", dec(o, "returnPrice"));
        b.addProperty("appraiseCount", db.where("appraises", a -> i(a, "orderId", 0) == i(o, "id", 0)).size());
        if (i(o, "employeeId", 0) > 0) b.addProperty("employeeName", nameOf("employees", i(o, "employeeId", 0), "name"));
        if (i(o, "orderType", 0) == 2) {
            b.addProperty("orgFullname", nameOf("orgs", i(o, "orgId", 0), "fullName"));
            b.addProperty("groupFullname", nameOf("groups", i(o, "groupId", 0), "fullName"));
            b.addProperty("bedNo", nameOf("beds", i(o, "bedId", 0), "bedNo"));
            b.addProperty("serviceCallTitle", s(b, "groupFullname") + "_" + s(b, "bedNo") + "_" + s(o, "realServiceCustomerName"));
        } else if (blank(s(o, "serviceCallTitle"))) {
            b.addProperty("serviceCallTitle", s(o, "patientName"));
        }
        return b;
    }

    // ---------- 每日服务任务 ----------
    private void dayTasks() {
        on("order/orderDetailDayTask", 'L', q -> {
            JsonObject o = own("orders", q.i("orderId", 0), user(q), "订单不存在");
            LocalDate day = serviceDay(o, or(q.s("orderDate"), q.s("date")));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : db.where("missions", x -> i(x, "orderId", 0) == i(o, "id", 0))) {
                if (q.i("idTask", 0) == 0 || q.i("idTask", 0) == i(m, "id", 0)) out.add(missionRecord(m, day));
            }
            return out;
        });
        on("order/orderDetailDayTaskConfirm", 'B', q -> {
            JsonObject r = record(q);
            if (i(r, "taskFinish", 0) == 1) throw fail("该任务已确认");
            r.addProperty("taskFinish", 1);
            r.addProperty("userConfirmStatus", 1);
            r.addProperty("confirmTime", Store.now());
            return new Answer(true, "确认成功");
        });
        on("order/orderDetailDayTaskConfirmRemark", 'B', q -> {
            String appraise = q.need("appraise", "请输入评价内容");
            JsonObject r = record(q);
            r.addProperty("appraise", appraise);
            r.addProperty("appraiseTime", Store.now());
            return new Answer(true, "评价成功");
        });
        on("order/showSubmitBtn", 'B', q -> {
            JsonObject o = own("orders", q.i("orderId", 0), user(q), "订单不存在");
            LocalDate day = serviceDay(o, q.s("careteTime"));
            if (day.isAfter(LocalDate.now())) return false;
            for (JsonObject m : db.where("missions", x -> i(x, "orderId", 0) == i(o, "id", 0))) if (i(missionRecord(m, day), "taskFinish", 0) == 0) return true;
            return false;
        });
        on("order/addMissionLog", 'B', q -> {
            JsonObject o = own("orders", q.i("orderId", 0), user(q), "订单不存在");
            JsonObject m = db.byId("missions", q.i("idTask", 0));
            if (m == null || i(m, "orderId", 0) != i(o, "id", 0)) throw fail("任务不存在");
            LocalDateTime at = Store.time(q.s("careteTime"));
            db.insert("missionLogs", obj("orderId", i(o, "id", 0), "idTask", i(m, "id", 0), "careteTime", at == null ? Store.now() : at.format(Store.TIME)));
            return true;
        });
        on("order/getTaskListNew", 'O', q -> {
            JsonObject u = optUser(q);
            JsonObject b = new JsonObject();
            int count = 0;
            LocalDate today = LocalDate.now();
            if (u != null) {
                for (JsonObject o : mine("orders", u)) {
                    if (i(o, "orderStatus", 0) != 11 || !inPeriod(o, today)) continue;
                    if (!blank(q.s("orgId")) && !q.s("orgId").equals(s(o, "orgId"))) continue;
                    int open = 0, total = 0;
                    for (JsonObject m : db.where("missions", x -> i(x, "orderId", 0) == i(o, "id", 0))) {
                        total++;
                        if (i(missionRecord(m, today), "taskFinish", 0) == 0) open++;
                    }
                    if (open > 0 && !b.has("misstionDetail")) {
                        b.add("misstionDetail", obj("orderId", i(o, "id", 0), "orderNo", s(o, "orderNo"), "orderDate", today.format(Store.DAY),
                                "total", total, "unconfirmed", open));
                    }
                    count += open;
                }
            }
            b.addProperty("count", count);
            return b;
        });
    }

    private boolean inPeriod(JsonObject o, LocalDate day) {
        LocalDate start = Store.day(s(o, "serviceStartDate")), end = Store.day(s(o, "serviceEndDate"));
        return start != null && end != null && !day.isBefore(start) && !day.isAfter(end);
    }

    private LocalDate serviceDay(JsonObject o, String text) {
        LocalDate day = Store.day(text);
        if (day == null) throw fail("请选择服务日期");
        if (!inPeriod(o, day)) throw fail("不在服务时间范围内");
        return day;
    }

    // 确认/评价某天的任务：idTask 定位任务（App 确认时不传 orderId）
    private JsonObject record(Req q) {
        JsonObject u = user(q);
        JsonObject m = db.byId("missions", q.i("idTask", 0));
        if (m == null) throw fail("任务不存在");
        if (q.i("orderId", 0) != 0 && q.i("orderId", 0) != i(m, "orderId", 0)) throw fail("任务不属于该订单");
        JsonObject o = own("orders", i(m, "orderId", 0), u, "订单不存在");
        if (i(o, "orderStatus", 0) != 11 && i(o, "orderStatus", 0) != 12) throw fail("订单不在服务中");
        LocalDate day = serviceDay(o, q.s("orderDate"));
        if (day.isAfter(LocalDate.now())) throw fail("服务日期未到，不能操作");
        String d = day.format(Store.DAY);
        JsonObject r = first("missionRecords", x -> i(x, "idTask", 0) == i(m, "id", 0) && day.equals(Store.day(s(x, "orderDate"))));
        if (r == null) r = db.insert("missionRecords", obj("idTask", i(m, "id", 0), "orderDate", d, "taskFinish", 0));
        return r;
    }

    private JsonObject missionRecord(JsonObject m, LocalDate day) {
        String d = day.format(Store.DAY);
        JsonObject r = first("missionRecords", x -> i(x, "idTask", 0) == i(m, "id", 0) && day.equals(Store.day(s(x, "orderDate"))));
        JsonObject b = obj("id", i(m, "orderId", 0), "idTask", i(m, "id", 0), "type", i(m, "type", 1), "name", s(m, "name"),
                "missionDesc", s(m, "missionDesc"), "content", s(m, "content"), "note", s(m, "note"), "frequency", i(m, "frequency", 1),
                "orderDate", d, "recordTime", d + " " + or(s(m, "time"), "08:00") + ":00");
        b.addProperty("taskFinish", r == null ? 0 : i(r, "taskFinish", 0));
        b.addProperty("userConfirmStatus", r == null ? 0 : i(r, "userConfirmStatus", i(r, "taskFinish", 0)));
        if (r != null && !blank(s(r, "appraise"))) b.addProperty("appraise", s(r, "appraise"));
        return b;
    }

    // ---------- 服务呼叫 ----------
    private void calls() {
        on("serviceCall/add", 'B', q -> {
            JsonObject u = user(q);
            JsonObject o = own("orders", q.i("orderId", 0), u, "请选择对应的订单");
            if (i(o, "orderStatus", 0) != 11 || i(o, "orderType", 0) != 2) throw fail("订单不在服务中，不能呼叫");
            JsonObject cur = currentCall(o);
            if (cur != null && callStatus(cur) <= 2) throw fail("您已呼叫，请耐心等待");
            JsonObject c = obj("orderId", i(o, "id", 0), "patientId", i(u, "id", 0), "orgId", i(o, "orgId", 0), "groupId", i(o, "groupId", 0),
                    "bedId", i(o, "bedId", 0), "employeeId", i(o, "employeeId", 0), "createTime", Store.now());
            db.insert("calls", c);
            System.out.println("[carework] 呼叫 " + i(c, "id", 0) + "：" + order(o).get("serviceCallTitle").getAsString());
            return new Answer(true, "呼叫成功");
        });
        on("serviceCall/serviceCallStatus", 'C', q -> {
            JsonObject o = own("orders", q.i("orderId", 0), user(q), "订单不存在");
            JsonObject c = currentCall(o);
            if (c == null) return obj("id", 0, "status", -1);
            JsonObject b = callBean(c);
            JsonObject out = obj("id", i(c, "id", 0), "status", callStatus(c), "employeeId", i(c, "employeeId", 0), "groupId", s(c, "groupId"),
                    "groupName", s(b, "groupFullname"), "orgName", s(b, "orgFullname"), "bedNo", s(b, "bedNo"), "createTime", s(c, "createTime"));
            if (s(b, "employeeName") != null) {
                out.addProperty("employeeName", s(b, "employeeName"));
                out.addProperty("employee_name", s(b, "employeeName"));
            }
            return out;
        });
        on("serviceCall/cancleServiceCall", 'B', q -> {
            JsonObject o = own("orders", q.i("orderId", 0), user(q), "订单不存在");
            JsonObject c = currentCall(o);
            if (c == null || callStatus(c) > 2) throw fail("当前没有进行中的呼叫");
            if (callStatus(c) == 2) throw fail("服务人员正在服务，不能取消");
            c.addProperty("cancelTime", Store.now());
            return new Answer(true, "取消成功");
        });
        on("serviceCall/modifyBedNo", 'B', q -> {
            JsonObject u = user(q);
            JsonObject o = own("orders", q.i("orderId", 0), u, "请选择对应的订单");
            if (i(o, "orderType", 0) != 2 || (!in(i(o, "orderStatus", 0), BEFORE_SERVICE) && i(o, "orderStatus", 0) != 11)) throw fail("该订单不能修改床号");
            JsonObject bed = db.byId("beds", q.i("id", 0));
            if (bed == null || i(bed, "groupId", 0) != i(o, "groupId", 0)) throw fail("请选择本科室的床位");
            moveTo(o, u, bed);
            return new Answer(true, "修改成功");
        });
        on("serviceCall/getPatientList", 'P', q -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : mine("calls", user(q))) out.add(callBean(c));
            out.sort(Comparator.comparing((JsonObject c) -> String.valueOf(s(c, "createTime"))).thenComparingInt(c -> i(c, "id", 0)).reversed());
            return page(out, q);
        });
        on("serviceCall/detail/", 'O', q -> {
            JsonObject c = own("calls", q.id("id"), user(q), "呼叫记录不存在");
            JsonObject b = callBean(c);
            JsonArray steps = new JsonArray();
            int n = 0;
            for (String[] ev : callEvents(c)) steps.add(obj("id", i(c, "id", 0) * 10 + ++n, "serviceCallId", i(c, "id", 0), "creteaTime", ev[0], "content", ev[2]));
            JsonObject d = obj("create_time", s(c, "createTime"), "bed_no", s(b, "bedNo"), "fullname", nameOf("users", i(c, "patientId", 0), "name"),
                    "org_fullname", s(b, "orgFullname"), "group_fullname", s(b, "groupFullname"), "employee_name", s(b, "employeeName"),
                    "response_state", s(b, "responseState"), "responseTime", s(b, "responseTime"),
                    "serial_number", "HJ" + s(c, "createTime").substring(0, 10).replace("-", "") + String.format("%04d", i(c, "id", 0)));
            d.add("step", steps);
            return d;
        });
    }

    private JsonObject currentCall(JsonObject o) {
        JsonObject cur = null;
        for (JsonObject c : db.where("calls", x -> i(x, "orderId", 0) == i(o, "id", 0))) {
            if (cur == null || String.valueOf(s(c, "createTime")).compareTo(s(cur, "createTime")) >= 0) cur = c;
        }
        LocalDateTime at = cur == null ? null : Store.time(s(cur, "createTime"));
        return at != null && at.isAfter(LocalDateTime.now().minusHours(CALL_CURRENT_HOURS)) ? cur : null;
    }

    // 呼叫的经过 {时间, 状态码, 说明}：由呼叫时间、护工、取消时间和当前时刻算出
    private List<String[]> callEvents(JsonObject c) {
        LocalDateTime at = Store.time(s(c, "createTime"));
        LocalDateTime cancel = Store.time(s(c, "cancelTime"));
        LocalDateTime until = cancel != null ? cancel : LocalDateTime.now();
        String name = nameOf("employees", i(c, "employeeId", 0), "name");
        List<String[]> ev = new ArrayList<>();
        ev.add(new String[]{at.format(Store.TIME), "0", "发起呼叫，等待分配服务人员"});
        if (name != null) {
            int[] secs = {CALL_ASSIGN, CALL_START, CALL_DONE};
            String[] text = {"服务人员 " + name + " 已接单", "服务人员 " + name + " 开始服务", "服务完成"};
            for (int k = 0; k < 3; k++) {
                LocalDateTime t = at.plusSeconds(secs[k]);
                if (!t.isAfter(until)) ev.add(new String[]{t.format(Store.TIME), String.valueOf(k + 1), text[k]});
            }
        } else if (!at.plusSeconds(CALL_TIMEOUT).isAfter(until)) {
            ev.add(new String[]{at.plusSeconds(CALL_TIMEOUT).format(Store.TIME), "4", "呼叫超时，无人响应"});
        }
        if (cancel != null) ev.add(new String[]{cancel.format(Store.TIME), "5", "已取消呼叫"});
        return ev;
    }

    private int callStatus(JsonObject c) {
        List<String[]> ev = callEvents(c);
        return Integer.parseInt(ev.get(ev.size() - 1)[1]);
    }

    private JsonObject callBean(JsonObject c) {
        List<String[]> ev = callEvents(c);
        LocalDateTime at = Store.time(s(c, "createTime"));
        JsonObject b = obj("id", i(c, "id", 0), "patientId", i(c, "patientId", 0), "orgId", i(c, "orgId", 0), "groupId", i(c, "groupId", 0),
                "bedId", i(c, "bedId", 0), "bedNo", nameOf("beds", i(c, "bedId", 0), "bedNo"), "createTime", s(c, "createTime"),
                "createYearMonth", at.format(DateTimeFormatter.ofPattern("yyyy年MM月")), "createMonthDay", at.format(DateTimeFormatter.ofPattern("MM月dd日")),
                "orgFullname", nameOf("orgs", i(c, "orgId", 0), "fullName"), "groupFullname", nameOf("groups", i(c, "groupId", 0), "fullName"),
                "responseState", ev.get(ev.size() - 1)[1]);
        for (String[] e : ev) {
            if (e[1].equals("1")) {
                b.addProperty("responseTime", e[0]);
                b.addProperty("employeeId", i(c, "employeeId", 0));
                b.addProperty("employeeName", nameOf("employees", i(c, "employeeId", 0), "name"));
            }
            if (e[1].compareTo("3") >= 0) b.addProperty("endTime", e[0]);
        }
        return b;
    }

    // ---------- 合同 ----------
    private void contracts() {
        on("tontract/getPageList", 'P', q -> {
            String key = q.s("searchKey");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : mine("contracts", user(q))) {
                JsonObject b = contract(c);
                if (blank(key) || (s(b, "name") + s(b, "userName") + s(b, "groupName") + s(b, "orderNo") + s(b, "orderStatusDesc")).contains(key.trim())) out.add(b);
            }
            out.sort(Comparator.comparing((JsonObject c) -> String.valueOf(s(c, "createTime"))).reversed());
            return page(out, q);
        });
        on("tontract/info/", 'O', q -> contract(own("contracts", q.id("contractId"), user(q), "合同不存在")));
        on("tontract/getContractInfoByOrderId/", 'O', q -> {
            JsonObject u = user(q);
            JsonObject o = own("orders", q.id("orderId"), u, "订单不存在");
            JsonObject c = first("contracts", x -> i(x, "orderId", 0) == i(o, "id", 0));
            if (c == null) throw fail("该订单的合同还在准备中，请稍后查看");
            return contract(c);
        });
        on("tontract/confirmUserInfo", 'B', q -> {
            JsonObject u = user(q);
            // 请求里没有订单号：确认本人最近一份未确认信息的合同
            JsonObject c = null;
            for (JsonObject x : mine("contracts", u)) if (i(x, "personConfirm", 0) == 0 && (c == null || i(x, "id", 0) > i(c, "id", 0))) c = x;
            if (c == null) throw fail("没有需要确认信息的合同");
            String name = q.need("userName", "请输入姓名");
            String phone = q.need("userPhone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (!blank(q.s("cardId")) && !q.s("cardId").trim().matches("\\d{17}[\\dXx]")) throw fail("身份证号码格式不正确");
            JsonObject group = db.byId("groups", q.i("groupId", 0));
            if (!blank(q.s("groupId")) && (group == null || i(group, "orgId", 0) != q.i("orgId", 0))) throw fail("科室不属于所选医院");
            c.addProperty("userName", name);
            c.addProperty("userPhone", phone);
            for (String k : new String[]{"cardId", "userSex", "userProvince", "userCity", "userArea", "userAddress", "remark", "serviceDays", "fee", "orgId", "groupId", "bedId"}) {
                if (!blank(q.s(k))) c.addProperty(k, q.s(k).trim());
            }
            c.addProperty("personConfirm", 1);
            c.addProperty("confirmTime", Store.now());
            JsonObject o = db.byId("orders", i(c, "orderId", 0));
            if (o != null) {
                if (!blank(q.s("cardId"))) o.addProperty("cardId", q.s("cardId").trim());
                if (in(i(o, "orderStatus", 0), new int[]{1, 2, 18})) o.addProperty("orderStatus", 16);
            }
            return new Answer(true, "信息已确认，请支付预付款");
        });
    }

    private JsonObject contract(JsonObject c) {
        JsonObject b = c.deepCopy();
        JsonObject o = db.byId("orders", i(c, "orderId", 0));
        JsonObject ob = o == null ? new JsonObject() : order(o);
        b.addProperty("orderNo", s(ob, "orderNo"));
        b.addProperty("orderStatusDesc", s(ob, "orderStatusDesc"));
        b.addProperty("groupName", i(ob, "orderType", 0) == 2 ? s(ob, "orgFullname") + s(ob, "groupFullname") : "家庭服务");
        if (blank(s(c, "userName"))) b.addProperty("userName", s(ob, "patientName"));
        String text = String.valueOf(s(c, "content"));
        String[][] fill = {{"{orderNo}", s(ob, "orderNo")}, {"{userName}", s(b, "userName")}, {"{orgName}", s(ob, "orgFullname")},
                {"{groupName}", s(ob, "groupFullname")}, {"{bedNo}", s(ob, "bedNo")}, {"{signPrice}", s(ob, "signPrice")},
                {"{advancePrice}", s(ob, "advancePrice")}, {"{start}", date10(s(ob, "serviceStartDate"))},
                {"{end}", date10(s(ob, "serviceEndDate"))}, {"{date}", date10(s(c, "createTime"))}};
        for (String[] f : fill) text = text.replace(f[0], f[1] == null ? "" : f[1]);
        b.addProperty("content", text);
        return b;
    }

    // ---------- 支付（预支付记录；真正的付款由 JPay 替身完成，它回答未支付） ----------
    private void payments() {
        on("wechatPay/appPay", 'O', q -> {
            JsonObject o = own("orders", q.i("id", 0), user(q), "订单不存在");
            JsonObject b = order(o);
            int type = q.i("type", 0) == 0 ? 1 : q.i("type", 0);
            int st = i(o, "orderStatus", 0);
            BigDecimal amount;
            if (type == 1) {
                if (!in(st, BEFORE_SERVICE)) throw fail("订单" + STATUS[st] + "，不能支付");
                if (!"0".equals(s(o, "payStatus"))) throw fail("预付款已支付");
                amount = dec(b, "advancePrice");
            } else if (type == 2) {
                if (!"1".equals(s(o, "payStatus"))) throw fail("当前不需要支付尾款");
                amount = dec(b, "restPrice");
            } else if (type == 3) {
                if (st != 11 && st != 12 || !"2".equals(s(o, "payStatus")) || !"0".equals(s(o, "isRenewals"))) throw fail("该订单不能续费");
                amount = dec(b, "signPrice");
            } else {
                throw fail("支付类型不正确");
            }
            if (amount.signum() <= 0) throw fail("订单金额未确定，请等待客服联系");
            if (!blank(q.s("amt")) && dec(q.p, "amt").compareTo(amount) != 0) throw fail("支付金额与订单不符");
            String no = "WX" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", db.random.nextInt(10000));
            JsonObject cfg = db.objects.getOrDefault("wechatPay", new JsonObject());
            // WeChat Pay issues real prepay ids from its order service, but this one is built
            // locally, so the WeChat SDK cannot pay with it.
            String prepay = "wx" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("ddHHmmss")) + Integer.toHexString(no.hashCode());
            db.insert("payments", obj("orderId", i(o, "id", 0), "orderNo", s(o, "orderNo"), "originalOrderNo", s(o, "orderNo"), "payChanel", 1,
                    "payType", type, "amt", amount.setScale(2, RoundingMode.HALF_UP).toPlainString(), "payStatus", 1, "outOrderNo", no,
                    "prepayId", prepay, "createTime", Store.now(), "updateTime", Store.now()));
            o.addProperty(type == 1 ? "outOrderNo" : type == 2 ? "outOrderNoWk" : "outOrderNoXf", no);
            if (type == 3) {
                o.addProperty("isRenewals", "1");
                return new Answer(no, "续费申请已提交");
            }
            TreeMap<String, String> p = new TreeMap<>();
            p.put("appid", or(s(cfg, "appid"), "wx0000000000000000"));
            p.put("partnerid", or(s(cfg, "partnerid"), "1000000000"));
            p.put("prepayid", prepay);
            p.put("package", "Sign=WXPay");
            p.put("noncestr", Long.toHexString(db.random.nextLong()));
            p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : p.entrySet()) sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            JsonObject pay = obj("appid", p.get("appid"), "partnerid", p.get("partnerid"), "prepayid", prepay, "noncestr", p.get("noncestr"),
                    "timestamp", p.get("timestamp"), "sign", md5(sb + "key=" + or(s(cfg, "key"), "")), "payAmount", amount.toPlainString());
            pay.addProperty("package", "Sign=WXPay");
            return pay;
        });
        on("order/getOrderPayResultList", 'L', q -> {
            JsonObject o = own("orders", q.i("orderId", 0), user(q), "订单不存在");
            return copies(db.where("payments", x -> i(x, "orderId", 0) == i(o, "id", 0)));
        });
        on("employee/getOrderContractInfo/", 'O', q -> {
            JsonObject o = own("orders", q.id("id"), user(q), "订单不存在");
            JsonArray list = new JsonArray();
            if (!blank(s(o, "hetong"))) for (String x : s(o, "hetong").split(",")) if (!x.trim().isEmpty()) list.add(x.trim());
            JsonObject b = new JsonObject();
            b.addProperty("exist", list.size() > 0);
            b.add("resultList", list);
            return b;
        });
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------- 意见反馈、上传、版本 ----------
    private void misc() {
        on("upload/upload", 'O', q -> {
            Part part = q.files.containsKey("img") ? q.files.get("img") : q.files.values().stream().findFirst().orElse(null);
            if (part == null || part.bytes.length == 0) throw fail("请选择要上传的图片");
            JsonObject u = optUser(q);
            String name = part.name.replaceAll("[^\\w.\\-]", "_");
            JsonObject row = db.insert("uploads", obj("fileName", part.name, "contentType", part.type, "size", part.bytes.length,
                    "userId", u == null ? null : i(u, "id", 0), "createTime", Store.now()));
            int id = i(row, "id", 0);
            row.addProperty("path", "/files/upload/" + id + "/" + name);
            db.uploadBytes.put(id, part.bytes);
            return new Answer(obj("id", id, "path", s(row, "path")), "上传成功");
        });
        on("feedback/add", 'B', q -> {
            String content = q.need("content", "请输入反馈内容");
            String phone = q.need("phone", "请填写手机号");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            String ids = or(q.s("uploadIdList"), "");
            for (String x : ids.split(",")) if (!x.trim().isEmpty() && db.byId("uploads", Store.num(x, -1)) == null) throw fail("图片不存在，请重新上传");
            JsonObject u = optUser(q);
            db.insert("feedbacks", obj("patientId", u != null ? i(u, "id", 0) : q.i("patientId", 0), "type", q.i("type", 0), "content", content,
                    "phone", phone, "uploadIdList", ids, "createTime", Store.now()));
            return new Answer(true, "反馈成功");
        });
        on("appVersion/checkVersion", 'O', q -> {
            int appType = q.i("appType", 1) == 2 ? 2 : 1;
            JsonObject latest = null;
            for (JsonObject v : db.t("appVersions")) {
                if (i(v, "appType", 1) == appType && (latest == null || i(v, "versionCode", 0) > i(latest, "versionCode", 0))) latest = v;
            }
            if (latest == null) throw fail("暂无版本信息");
            JsonObject b = latest.deepCopy();
            boolean newer = i(latest, "versionCode", 0) > q.i("versionCode", 0);
            b.addProperty("hasUpdate", newer);
            return new Answer(b, newer ? "发现新版本 " + s(latest, "versionName") : "已是最新版本");
        });
    }

    // ---------- 小工具 ----------
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v == null) continue;
            if (v instanceof Number) o.addProperty((String) kv[k], (Number) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[k], (Boolean) v);
            else if (v instanceof JsonElement) o.add((String) kv[k], (JsonElement) v);
            else o.addProperty((String) kv[k], v.toString());
        }
        return o;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static String or(String a, String b) {
        return blank(a) ? b : a.trim();
    }

    private static String date10(String t) {
        return t == null || t.length() < 10 ? "" : t.substring(0, 10);
    }

    private static boolean in(int v, int[] set) {
        for (int x : set) if (x == v) return true;
        return false;
    }

    private JsonObject first(String table, Predicate<JsonObject> test) {
        List<JsonObject> l = db.where(table, test);
        return l.isEmpty() ? null : l.get(0);
    }

    private List<JsonObject> mine(String table, JsonObject u) {
        return db.where(table, x -> i(x, "patientId", -1) == i(u, "id", 0));
    }

    private JsonObject own(String table, int id, JsonObject u, String missing) {
        JsonObject o = db.byId(table, id);
        if (o == null || i(o, "patientId", -1) != i(u, "id", 0)) throw fail(missing);
        return o;
    }

    private String nameOf(String table, int id, String field) {
        JsonObject o = id == 0 ? null : db.byId(table, id);
        return o == null ? null : s(o, field);
    }

    private static List<JsonObject> copies(List<JsonObject> rows) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) out.add(o.deepCopy());
        return out;
    }

    private static List<JsonObject> sorted(List<JsonObject> rows, String key) {
        List<JsonObject> out = copies(rows);
        out.sort(Comparator.comparingInt((JsonObject o) -> i(o, key, 0)).thenComparingInt(o -> i(o, "id", 0)));
        return out;
    }

    /** 分页：{"total":"n","records":[...]}，current 从 1 开始（0 当 1），size 缺省 10 */
    private static JsonObject page(List<JsonObject> rows, Req q) {
        int current = Math.max(1, q.i("current", 1));
        int size = q.i("size", 10) > 0 ? q.i("size", 10) : 10;
        JsonArray records = new JsonArray();
        for (int k = (current - 1) * size; k < rows.size() && k < current * size; k++) records.add(rows.get(k));
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(rows.size()));
        o.addProperty("size", String.valueOf(size));
        o.addProperty("current", String.valueOf(current));
        o.add("records", records);
        return o;
    }
}
