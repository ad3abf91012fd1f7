/*
 * Checks that parseJavaVersion reads the major version from both the legacy 1.x form and the
 * modern form of the java.version property.
 */
package app.fentenex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JavaVersionTest {

    @Test
    public void parsesLegacyAndModernVersionStrings() {
        String saved = System.getProperty("java.version");
        try {
            System.setProperty("java.version", "1.8.0_292");
            assertEquals(8, JavaVersion.parseJavaVersion());
            System.setProperty("java.version", "17.0.2");
            assertEquals(17, JavaVersion.parseJavaVersion());
        } finally {
            // Puts the saved value back so later tests see the real runtime version again.
            System.setProperty("java.version", saved);
        }
    }
}
