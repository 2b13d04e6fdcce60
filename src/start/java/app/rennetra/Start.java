package app.rennetra;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app. Robolectric is its host here, in place of a phone: this launches the launcher
 * activity, lets the thumbnails load, writes the screen to target/screens/index.png and prints how
 * many thumbnails the grid shows. Run: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Gallery10401_Index index = Robolectric.buildActivity(Gallery10401_Index.class).setup().get();
		GridView grid = (GridView) index.findViewById(R.id.grid);

		int shown = 0;
		// Waits at most 500 rounds of 10 ms sleep plus an idle, about 5 seconds, or until every
		// grid item shows a thumbnail.
		for (int i = 0; i < 500 && shown < grid.getCount(); i++)
		{
			Thread.sleep(10);
			// Runs posted main-thread work, such as delivering loaded bitmaps to cells.
			shadowOf(Looper.getMainLooper()).idle();
			// Recounted from zero each round, so only cells showing an image now count.
			shown = 0;
			for (int cell = 0; cell < grid.getChildCount(); cell++)
			{
				if (((ImageView) grid.getChildAt(cell).findViewById(R.id.thumbnail)).getDrawable() != null)
				{
					shown++;
				}
			}
		}

		View screen = index.getWindow().getDecorView();
		// Draws the whole window at its laid-out size, not only the grid.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream fails if the folder is missing, as on a fresh checkout.
		new File("target/screens").mkdirs();
		FileOutputStream out = new FileOutputStream("target/screens/index.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		System.out.println("The grid shows " + shown + " thumbnails; the screen is in target/screens/index.png");
	}
}
