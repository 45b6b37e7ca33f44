// 替身 (stand-in)：模板 umeng 模块的 com.brirono.umeng.UmengLogin —— 第三方登录的回调和用户资料，见 UmengClient
package com.brirono.umeng;

public final class UmengLogin {

    private UmengLogin() {
    }

    public interface OnLoginListener {
        void onSucceed(Platform platform, LoginData data);

        void onError(Platform platform, Throwable t);

        void onCancel(Platform platform);
    }

    /** 登录得到的用户资料（id 为微信 unionid/openid） */
    public static class LoginData {

        private final String id;
        private final String name;
        private final String sex;
        private final String avatar;
        private final String token;

        public LoginData(String id, String name, String sex, String avatar, String token) {
            this.id = id;
            this.name = name;
            this.sex = sex;
            this.avatar = avatar;
            this.token = token;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getToken() {
            return token;
        }
    }
}
