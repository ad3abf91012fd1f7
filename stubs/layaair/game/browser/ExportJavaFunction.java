// Stand-in for the LayaAir engine's Java-to-JS bridge (ExportJavaFunction): instead of handing a
// result to the game's JavaScript, CallBackToJS prints one line "CallBackToJS <name> <value>" and
// keeps the call, so a demo run or a test can read what the game would have received.
package layaair.game.browser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExportJavaFunction {

    /** One CallBackToJS call: the name the JS side listens under, and the value. */
    public static class Call {
        private final String name;
        private final Object value;

        Call(String name, Object value) {
            this.name = name;
            this.value = value;
        }

        /** "<name> <value>", as printed. */
        @Override
        public String toString() {
            return name + " " + value;
        }
    }

    /** Every call so far, oldest first. */
    public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());

    public static void CallBackToJS(Class<?> cls, String name, Object value) {
        Call call = new Call(name, value);
        calls.add(call);
        System.out.println("CallBackToJS " + call);
    }
}
