/*
 * Unchecked exception; wrapping another exception keeps only its message, not the cause.
 */
package unnamed;

public class AppException extends RuntimeException
{

	public AppException()
	{

	}

	public AppException(String msg)
	{
		super(msg);
	}

	public AppException(Exception ex)
	{

		super(ex.getMessage());
	}
}
