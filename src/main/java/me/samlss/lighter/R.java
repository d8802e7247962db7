package me.samlss.lighter;

/**
 * 资源文件
 */
public final class R {
    private R() {
    }

    /**
     * 文字
     */
    public static final class string {
        public static final int app_name = 0x7f0f003d;

        private string() {
        }
    }
}
