/*
 * Tests the library's list adapter through a small subclass that logs each callback. The tests
 * check the order in which getView calls those callbacks, and how the list-editing methods treat
 * out-of-range indexes and null.
 */
package com.obnotra.stormdroid.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDBaseAdapterTest {

	/** A caller of the library: one TextView a row, each callback written down. */
	static class NamesAdapter extends SDBaseListAdapter<BaseViewHolder, String> {
		/**
		 * The callbacks are appended in the order they run, so the first test can compare the
		 * whole sequence.
		 */
		final List<String> calls = new ArrayList<String>();

		NamesAdapter(List<String> items) {
			super(RuntimeEnvironment.getApplication(), items);
		}

		@Override
		public View createConvertView(int position) {
			calls.add("createConvertView");
			// mCtx is the Context that the base class keeps from its constructor.
			return new TextView(mCtx);
		}

		@Override
		public BaseViewHolder createViewHolder(int position, View convertView) {
			calls.add("createViewHolder");
			return new BaseViewHolder();
		}

		@Override
		public void bindViewActions(int position, BaseViewHolder holder) {
			calls.add("bindViewActions");
		}

		@Override
		public void setViewContents(int position, BaseViewHolder holder) {
			calls.add("setViewContents " + getItem(position));
		}
	}

	@Test
	public void getViewMakesTheHolderOnceAndBindsBeforeContents() {
		NamesAdapter adapter = new NamesAdapter(Arrays.asList("a", "b"));
		// A null convertView makes the adapter create a row and a holder, then store the holder as
		// the row's tag.
		View row = adapter.getView(0, null, null);
		BaseViewHolder holder = (BaseViewHolder) row.getTag();
		// Passing the row back in must return the same row, reusing its stored holder.
		assertSame(row, adapter.getView(1, row, null));
		assertSame(holder, row.getTag());
		// The second call skips createConvertView and createViewHolder but still runs
		// bindViewActions before setViewContents, so the binding step repeats for every row shown.
		assertEquals(Arrays.asList("createConvertView", "createViewHolder", "bindViewActions", "setViewContents a",
				"bindViewActions", "setViewContents b"), adapter.calls);
	}

	@Test
	public void listOperationsKeepToTheList() {
		// A null list must give a count of zero rather than throw.
		NamesAdapter adapter = new NamesAdapter(null);
		assertEquals(0, adapter.getCount());

		adapter.setItems(new ArrayList<String>(Arrays.asList("a", "b")));
		// Index 2 equals the list size here; the final count of 2 shows that this call adds
		// nothing.
		adapter.setItem("c", 2);
		// A null item is not added either.
		adapter.addItem(null);
		// An index inside the list replaces that item, so item 1 becomes "z" and the count stays
		// 2.
		adapter.setItem("z", 1);
		assertEquals(2, adapter.getCount());
		assertEquals("z", adapter.getItem(1));
	}
}
