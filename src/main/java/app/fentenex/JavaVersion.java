package app.fentenex;

public class JavaVersion {

    public static final int javaVersion;

    static{
        javaVersion = parseJavaVersion();
    }

    public static int parseJavaVersion() {
        String version = System.getProperty("java.version");

        // A suffix such as "-ea" in "17-ea" is split off, so only the number is parsed.
        String[] versionElements = version.split("[._-]");
        int currentVersionNumber = Integer.parseInt(versionElements[0]);

        // Pre-9 strings start with "1": "1.8.0_292" splits into 1, 8, 0, 292 and yields 8, while
        // "17.0.2" yields 17 directly.
        if (currentVersionNumber == 1 && versionElements.length > 1) {
            currentVersionNumber =  Integer.parseInt(versionElements[1]);
        }
        return currentVersionNumber;
    }

    public static int getJavaVersion(){
        return javaVersion;
    }

    public static boolean isJava9OrLater(){
        return getJavaVersion() >= 9;
    }
}
