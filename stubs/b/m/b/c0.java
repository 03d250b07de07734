// Stand-in for the shrunk AndroidX FragmentManager (b.m.b.c0): it adds and removes fragments at once
// and hands them the host's lifecycle and menu. See README.md.
package b.m.b;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class c0 {
    final z host;
    private final List<m> added = new ArrayList<>();

    c0(z host) {
        this.host = host;
    }

    /** Whether logging is on at that level. */
    public static boolean N(int level) {
        return Log.isLoggable("FragmentManager", level);
    }

    /** A copy, so that a fragment may add or remove one while the list is walked. */
    List<m> fragments() {
        return new ArrayList<>(added);
    }

    /** Container 0 is for a dialog fragment, whose view shows in its own dialog. */
    void add(int containerViewId, m fragment) {
        fragment.u = host;
        fragment.m_2 = true;
        added.add(fragment);
        fragment.T(null);
        ViewGroup container = containerViewId == 0 ? null : (ViewGroup) host.activity.findViewById(containerViewId);
        View view = fragment.X(fragment.u0(null), container, null);
        fragment.show(container, view);
        fragment.q0(view, null);
    }

    void remove(m fragment) {
        added.remove(fragment);
        fragment.m_2 = false;
    }
}
