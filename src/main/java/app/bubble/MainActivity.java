package app.bubble;

import android.os.Bundle;

import b.m.b.FragmentActivity;
import b.m.b.a_2;

public class MainActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2 transaction = new a_2(n());
        transaction.d(android.R.id.content, new BubbleLevelFragment(), "bubble", 1);
        transaction.c();
    }
}
