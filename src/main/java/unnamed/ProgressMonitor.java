package unnamed;

/**
 * Receives the progress of a task.
 */
public interface ProgressMonitor
{
	/**
	 * The value is read in the given unit, e.g. 50 with PERCENT is half done.
	 */
	void setProgress(ProgressUnit unit, int value);

	void done();
}
