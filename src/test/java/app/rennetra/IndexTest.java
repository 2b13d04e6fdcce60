/*
 * Checks the launcher grid: that each cell shows its own thumbnail colour, and that IndexAdapter
 * sets a cached thumbnail at once without a late load landing in a recycled cell.
 */
package app.rennetra;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IndexTest
{
	/**
	 * Colours of the three test photos at pixel (1,1): red, green and blue in grid order.
	 */
	static final int RED = Color.rgb(200, 40, 40), GREEN = Color.rgb(40, 160, 60), BLUE = Color.rgb(40, 70, 200);

	static int colour(View cell)
	{
		BitmapDrawable drawable = (BitmapDrawable) ((ImageView) cell.findViewById(R.id.thumbnail)).getDrawable();
		// 0 means the cell has no image yet.
		return drawable == null ? 0 : drawable.getBitmap().getPixel(1, 1);
	}

	@Test
	public void launcherGridShowsEachIndexThumbnail() throws Exception
	{
		Gallery10401_Index index = Robolectric.buildActivity(Gallery10401_Index.class).setup().get();
		GridView grid = (GridView) index.findViewById(R.id.grid);
		// The product is non-zero only once all three cells show an image.
		Screen.until(() -> grid.getChildCount() == 3 && colour(grid.getChildAt(0)) * colour(grid.getChildAt(1)) * colour(grid.getChildAt(2)) != 0);

		assertEquals(3, grid.getChildCount());
		assertEquals(RED, colour(grid.getChildAt(0)));
		assertEquals(GREEN, colour(grid.getChildAt(1)));
		assertEquals(BLUE, colour(grid.getChildAt(2)));
	}

	@Test
	public void cachedFileIsSetAtOnceAndARecycledCellKeepsOnlyItsOwnImage() throws Exception
	{
		Gallery10401_Index index = Robolectric.buildActivity(Gallery10401_Index.class).setup().get();
		GridView grid = (GridView) index.findViewById(R.id.grid);
		// A separate adapter lets getView be called directly, with or without a recycled view.
		IndexAdapter adapter = new IndexAdapter(index, index);
		View first = adapter.getView(0, null, grid);
		Screen.until(() -> colour(first) != 0);

		View recycled = adapter.getView(1, null, grid);
		// A new cell is empty until its own load ends.
		assertEquals(0, colour(recycled));
		// The red file is cached now, so reusing the cell for position 0 shows red at once.
		assertEquals(RED, colour(adapter.getView(0, recycled, grid)));
		Screen.until(() -> colour(adapter.getView(1, null, grid)) != 0);
		// The load for position 1 that was started on this cell does not replace the red it shows
		// now.
		assertEquals(RED, colour(recycled));
	}
}
