public class Bounds
{
	int left;
	int top;
	int right;
	int bottom;
	int active;


	/**
	 * The last two arguments are kept as right and bottom exactly as passed; callers pass a size
	 * of 10, not an edge coordinate.
	 */
	Bounds(int x, int y, int width, int height)	{
		this.left = x;
		this.top = y;
		this.right = width;
		this.bottom = height;
		this.active = 1;	//defaults ON
	}

}
