// Stand-in for the phone system's android.provider.MiuiSettings: the user experience program switch, kept
// in the secure setting "user_experience_program_enable" (off unless set to 1).
package android.provider;

import android.content.ContentResolver;

public class MiuiSettings {
    public static class Secure {
        public static boolean isUserExperienceProgramEnable(ContentResolver resolver) {
            return Settings.Secure.getInt(resolver, "user_experience_program_enable", 0) == 1;
        }
    }
}
