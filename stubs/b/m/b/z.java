// Stand-in for the shrunk AndroidX fragment host (b.m.b.z). See README.md.
package b.m.b;

public class z {
    final FragmentActivity activity;

    z(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Makes the activity rebuild its options menu. */
    public void l() {
        activity.invalidateOptionsMenu();
    }
}
