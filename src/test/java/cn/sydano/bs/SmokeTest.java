package cn.sydano.bs;

import android.widget.TextView;

import cn.sydano.bs.guide.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void start() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        TextView v = a.findViewById(R.id.tv_version);
        System.out.println("SHOWN " + v.getText() + " " + ((TextView) a.findViewById(R.id.tv_version_ip)).getText());
        assertEquals(0, a.viewPager.getCurrentItem());
    }
}
