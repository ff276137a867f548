/*
 * Runs ContactUtil's name and photo lookups against a content resolver whose phone store is
 * installed and, for the name lookup, seeded first.
 */
package com.qt.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ContentResolver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import device.PhoneStore;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactUtilTest {

	// a number with the 12520 or +86 prefix finds its contact; an unknown number stays a number
	@Test
	public void nameOfANumberWithOrWithoutItsPrefixes() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// The store is installed before any query, and seeding fills the contact rows the lookups
		// below must find.
		PhoneStore.install();
		PhoneStore.seed(resolver);
		assertEquals("张伟", ContactUtil.getContactName(resolver, "+8613800000001"));
		assertEquals("李娜", ContactUtil.getContactName(resolver, "1252013800000002"));
		assertEquals("10086", ContactUtil.getContactName(resolver, "10086"));
	}

	// a photo id with no data row has no photo
	@Test
	public void noPhotoForAMissingRow() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		PhoneStore.install();
		// Nothing is seeded here, so photo id 999 matches no data row.
		assertNull(ContactUtil.getContactPhoto(resolver, "999"));
	}
}
