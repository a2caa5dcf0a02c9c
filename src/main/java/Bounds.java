/**
 * Rectangle by top-left corner, width and height, with an active flag starting at 1.
 */
public class Bounds
{
	int left;
	int top;
	int width;
	int height;
	int active;


	Bounds(int x, int y, int width, int height)	{
		this.left = x;
		this.top = y;
		this.width = width;
		this.height = height;
		this.active = 1;	//defaults ON
	}

}
