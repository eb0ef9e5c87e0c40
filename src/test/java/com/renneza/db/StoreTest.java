/*
 * Checks the two DAOs against the Robolectric application context. MessageDao keeps one text per
 * type: a later save of the same type replaces the earlier one and leaves other types alone.
 * PackageDao lists packages in the order they were saved and reads single packages by id. After
 * deleteAll it holds only what is saved afterwards.
 */
package com.renneza.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.renneza.db.model.PackageEntity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aMessageReplacesTheOneOfItsTypeOnly() {
		MessageDao dao = new MessageDao(context);
		// Nothing has been saved yet, so the lookup for type 0 gives null.
		assertNull(dao.getMessage(0));
		dao.saveMessage(1, "old notice", 0);
		dao.saveMessage(2, "about", 1);
		// A second MessageDao on the same context writes to the same store. Its type-0 save
		// replaces "old notice", while the type-1 text stays and type 2, never saved, stays null.
		new MessageDao(context).saveMessage(3, "new notice", 0);
		assertEquals("new notice", dao.getMessage(0));
		assertEquals("about", dao.getMessage(1));
		assertNull(dao.getMessage(2));
	}

	@Test
	public void packagesKeepTheirOrderAndAreReplacedAfterDeleteAll() {
		PackageDao dao = new PackageDao(context);
		dao.savePackage(entity(1002, "b"));
		dao.savePackage(entity(1001, "a"));
		// The list follows save order, not id order: 1002 was saved first, so it comes before the
		// smaller 1001.
		List all = dao.getAllPackages();
		assertEquals(1002, ((PackageEntity) all.get(0)).id);
		assertEquals(1001, ((PackageEntity) all.get(1)).id);
		PackageEntity one = dao.getPackage(1001);
		assertEquals("a", one.name);
		// These values come from the fixed defaults in entity(): gift 5 and period 30.
		assertEquals(5, one.giftMoney);
		assertEquals(30, one.rentPeriod);
		dao.deleteAll();
		dao.savePackage(entity(1003, "c"));
		assertEquals(1, dao.getAllPackages().size());
		// After deleteAll only 1003 was saved, so the list has one entry and 1001 is gone.
		assertNull(dao.getPackage(1001));
	}

	/**
	 * Only id and name vary, so stored fields can be checked against the known fee 10, period 30,
	 * type 1 and gift 5.
	 */
	private static PackageEntity entity(int id, String name) {
		PackageEntity e = new PackageEntity();
		e.id = id;
		e.name = name;
		e.rentFee = 10;
		e.rentPeriod = 30;
		e.rentType = 1;
		e.giftMoney = 5;
		return e;
	}
}
