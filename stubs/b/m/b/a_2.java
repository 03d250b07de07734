// Stand-in for the shrunk AndroidX fragment transaction (b.m.b.a_2); only op 1, add, is stood in for.
// See README.md.
package b.m.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    private final c0 manager;
    private final List<Runnable> ops = new ArrayList<>();

    public a_2(c0 manager) {
        this.manager = manager;
    }

    public void d(int containerViewId, m fragment, String tag, int op) {
        if (op != 1) {
            throw new UnsupportedOperationException("op " + op);
        }
        ops.add(() -> manager.add(containerViewId, fragment));
    }

    /** Commit: the ops run at once. */
    public void c() {
        for (Runnable op : ops) {
            op.run();
        }
    }
}
