/*
 * Widget that paints a ToggleButton's text, starting from the right edge when mirrored, and
 * forwards resize notifications back to that button.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class ButtonTextView extends Widget
{

	private final ToggleButton source;

	ButtonTextView(ToggleButton subject)
	{

		source = subject;
	}

	protected void paintContent(Graphics g)
	{

		if (ToggleButton.textOf(source) != null)
		{

			getTheme().drawText(g, ToggleButton.textOf(source), isMirrored() ? getWidth() : 0, 0, isMirrored());
		}

	}

	public void onResize(int width, int height, int oldWidth, int oldHeight)
	{

		source.onResize(width, height, oldWidth, oldHeight);

	}

}
