package androidx.activity;

public final class h_2 {
    public static String e(String text, int number) {
        return text + number;
    }
}
