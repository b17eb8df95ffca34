package config;

/** Constants shared by the screens. */
public class AppConstants {
    /** Request code of the contact screens that LookupActivity opens. */
    public static final int requestCode = 100;
}
