/*
 * Tests the address-book tab, reached as the "addressbook" activity embedded in DialtactsActivity.
 * Contacts come from PhoneData, which setUp registers; each test adds its contacts before open so
 * that the first load sees them. open waits until the adapter holds exactly the expected number of
 * rows and the total text is filled in, because the list fills asynchronously. Rows are built
 * directly through the adapter, and clicks are checked through the intents the tab starts.
 */
package com.fenvario.SmartDial.address;

import static com.fenvario.SmartDial.host.HostLooper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvario.SmartDial.DialtactsActivity;
import com.fenvario.SmartDial.R;
import com.fenvario.SmartDial.host.PhoneData;
import com.fenvario.SmartDial.util.ContactPhotoManager;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The address-book tab (fourth tab on a Korean phone) over the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ko-rKR-w360dp-h720dp")
public class AddressBookTest {

	/**
	 * Set by open; only valid after open has run.
	 */
	private AddressMain_Activity book;

	@Before
	public void setUp() {
		PhoneData.register();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.READ_CONTACTS,
				android.Manifest.permission.CALL_PHONE);
		// The photo loader keeps the first Application it sees; each test has its own.
		ReflectionHelpers.setStaticField(ContactPhotoManager.class, "instance", null);
	}

	private ListView open(int rows) {
		DialtactsActivity main = Robolectric.buildActivity(DialtactsActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		// Index 3 is the address-book tab; switching to it creates the embedded activity fetched
		// on the next line.
		main.getTabHost().setCurrentTab(3);
		book = (AddressMain_Activity) main.getLocalActivityManager().getActivity("addressbook");
		ListView list = book.findViewById(R.id.listView);
		// Both conditions are required: the row count alone could match before the count text has
		// been written.
		waitFor(() -> list.getAdapter().getCount() == rows && text(book.getWindow().getDecorView(), R.id.totalContactsText).length() > 0);
		return list;
	}

	@Test
	public void listShowsNamesNumbersAndPhotosUnderInitialHeadersWithTheCount() {
		PhoneData.addContact("김민수", "010-1234-5678");
		PhoneData.addContact("강지훈", "02-555-0199", photo());
		PhoneData.addContact("박영희", "010-2345-6789");
		ListView list = open(3);

		assertEquals("연락처 3개", text(book.getWindow().getDecorView(), R.id.totalContactsText));
		View first = row(list, 0);
		// Rows are sorted by name, so 강지훈 (initial ㄱ) comes first, then 김민수 (also ㄱ), then 박영희
		// (ㅂ).
		assertEquals("강지훈", text(first, R.id.contact_name));
		assertEquals("02-555-0199", text(first, R.id.contact_number));
		assertEquals("ㄱ", text(first, R.id.tv_index_char));
		// The index header shows only on the first row of each initial, so the second ㄱ row hides
		// it.
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.lay_index_tab).getVisibility());
		assertEquals("김민수", text(row(list, 1), R.id.contact_name));
		assertEquals("ㅂ", text(row(list, 2), R.id.tv_index_char));
		// The photo loads asynchronously. Each poll binds row 0 again into the same view until its
		// image is a BitmapDrawable 7 pixels wide, which is the photo from photo().
		waitFor(() -> ((ImageView) list.getAdapter().getView(0, first, list).findViewById(R.id.phone_image)).getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) ((ImageView) first.findViewById(R.id.phone_image)).getDrawable()).getBitmap().getWidth() == 7);
	}

	@Test
	public void withoutContactsTheEmptyTextShows() {
		open(0);
		assertEquals("연락처 0개", text(book.getWindow().getDecorView(), R.id.totalContactsText));
		assertEquals(View.VISIBLE, book.findViewById(R.id.emptyText).getVisibility());
		assertEquals(book.getString(R.string.noContacts), text(book.getWindow().getDecorView(), R.id.emptyText));
	}

	@Test
	public void searchFiltersByInitialConsonantsAndByPartOfTheName() {
		PhoneData.addContact("김민수", "01012345678");
		PhoneData.addContact("강지훈", "0255501990");
		PhoneData.addContact("박영희", "01023456789");
		ListView list = open(3);
		EditText search = book.findViewById(R.id.et_search);

		// "ㄱㅁ" matches the initial consonants of 김민수 only; 강지훈 starts ㄱㅈ. The count text then
		// switches to the found form.
		search.setText("ㄱㅁ");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("김민수", text(row(list, 0), R.id.contact_name));
		assertEquals("1개 찾음", text(book.getWindow().getDecorView(), R.id.totalContactsText));
		search.setText("영희");
		assertEquals("박영희", text(row(list, 0), R.id.contact_name));
		// No name has the initials ㅎㅎ, so the empty text switches from noContacts to
		// noMatchingContacts.
		search.setText("ㅎㅎ");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(book.getString(R.string.noMatchingContacts), text(book.getWindow().getDecorView(), R.id.emptyText));
		// Clearing the search brings back all three rows.
		search.setText("");
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void aRowOpensTheContactItsIconCallsAndAddOpensThePopup() {
		// The own number is stored in the profile preferences before the list opens.
		RuntimeEnvironment.getApplication().getSharedPreferences("profile", 0).edit().putString("mdn_num", "01098765432").commit();
		// The returned id is the contact's id, which appears at the end of the view intent's URI
		// below.
		long id = PhoneData.addContact("김민수", "01012345678");
		PhoneData.addContact("존 스미스", "0011-212-555-0100");
		ListView list = open(2);

		View kim = row(list, 0);
		kim.findViewById(R.id.row_contact_search).performClick();
		Intent view = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI + "/" + id, view.getDataString());
		kim.findViewById(R.id.call_icon).performClick();
		Intent call = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:01012345678", call.getDataString());
		// A number starting 0011 does not get a direct ACTION_CALL; it is routed to the
		// AdCall00700 activity instead.
		row(list, 1).findViewById(R.id.call_icon).performClick();
		assertEquals("com.fenvario.SmartDial.AdCall00700", shadowOf(book).getNextStartedActivity().getComponent().getClassName());

		book.findViewById(R.id.btn_title_right).performClick();
		Intent add = shadowOf(book).getNextStartedActivity();
		assertEquals(AddressMain_AddPopup.class.getName(), add.getComponent().getClassName());
		AddressMain_AddPopup popup = Robolectric.buildActivity(AddressMain_AddPopup.class, add).setup().get();
		// newadd starts an ACTION_INSERT on the contacts URI and closes the popup.
		popup.findViewById(R.id.newadd).performClick();
		Intent insert = shadowOf(popup).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, insert.getData());
		assertTrue(popup.isFinishing());
	}

	/**
	 * Passing a null convertView builds a fresh view each time, so a row taken earlier is not
	 * changed by later calls.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static byte[] photo() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The 7-pixel size is what the photo check in the first test looks for.
		Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
