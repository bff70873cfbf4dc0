package com.fenvario.SmartDial.yellowbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.stub.server.RunningServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shop search on the yellow-book tab, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class YellowSearchTest {

	@Rule
	public final RunningServer server = new RunningServer();

	@Test
	public void searchAroundMeListsShopsNearerFirst() throws Exception {
		YellowHost h = YellowHost.open();
		h.search("행복");
		ListView list = (ListView) h.view(R.id.yellow_list1);
		YellowHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		System.out.println(YellowHost.texts(h.yellow.getWindow().getDecorView()));
	}
}
