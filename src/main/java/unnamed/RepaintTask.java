/*
 * Runnable that refreshes the owning canvas, then asks its host to repaint only the accumulated
 * dirty region and clears that region.
 */
package unnamed;

class RepaintTask implements Runnable
{

	private final MainCanvas host;

	private final EventRoutingCanvas owner;

	RepaintTask(EventRoutingCanvas owner, MainCanvas host)
	{

		this.owner = owner;
		this.host = host;
	}

	public void run()
	{

		// Failures in refreshAll are printed and swallowed, so the pending dirty region is still
		// repainted and cleared.
		try
		{

			owner.refreshAll();

		}
		catch (Throwable e)
		{

			e.printStackTrace();
		}

		if (EventRoutingCanvas.getDirtyRegion(owner) != null)
		{

			EventRoutingCanvas.getHost(owner).repaint(EventRoutingCanvas.getDirtyRegion(owner).getX(),
					EventRoutingCanvas.getDirtyRegion(owner).getY(),
					EventRoutingCanvas.getDirtyRegion(owner).getWidth(),
					EventRoutingCanvas.getDirtyRegion(owner).getHeight());

			EventRoutingCanvas.setDirtyRegion(owner, null);
		}
	}

}
