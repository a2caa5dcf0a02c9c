/*
 * Models one horse on the course. Frames load once into a shared static table, and each instance
 * copies one row of it. On each tick, advance moves the horse, runs the computer's speed and jump
 * logic and steps the animation; paint then draws it with the scroll added. Two small hit boxes
 * follow every move of the horse.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This object keeps track of a single horse on the track.
 *
 */
public class Horse {

    int lane;       // lane the horse is running in
    int speed;      // current speed of the horse
    int  extra;
	boolean jumping = false;

    Image[] runFrames = new Image[7];
    Image[] jumpFrames = new Image[3];

    boolean playerControlled = false;  // is the horse under user or computer control
    int frame = 0;
	int x;
	int y;
	int reach;  //distance before a fence at which this horse takes off
	RaceCanvas game;
	int track[];
	int frameWidth = 0;
	int frameHeight = 0;
	Bounds hitLeft;
	Bounds hitRight;
	int idleCount = 0;
	int topSpeed = 10;
	int accel = 2;
	int stamina = 5;
	int fatigue = 5;
	int distance = 0;
	/**
	 * One row per horse type; columns 0 to 5 are running frames and 6 and 7 the two jump frames.
	 */
	static Image frames[][];
	static int strideLength = 5;
	int strideCounter = 0;
	/**
	 * -1 while a jump rises, 1 while it falls; y moves by twice this on each jump tick.
	 */
	int direction = -1;
	int jumpFrame = 1;
	int hurdleCount;
	int boostCounter = 0;
	int tick = 0;

	/**
	 * Must run before any Horse is built, since the constructor reads this table; a failed load is
	 * printed and leaves the later slots null.
	 */
	static void loadFrames() {
		try {
			frames = new Image[3][8];
			for(int i = 0; i < 6; i++) {
				frames[0][i] = Image.createImage("/H1/"+i+".png");
			}

			frames[0][6] = Image.createImage("/H1/j1.png");
			frames[0][7] = Image.createImage("/H1/j2.png");

			for(int i = 0; i < 6; i++) {
				frames[1][i] = Image.createImage("/H2/"+i+".png");
			}

			frames[1][6] = Image.createImage("/H2/j1.png");
			frames[1][7] = Image.createImage("/H2/j2.png");

			for(int i = 0; i < 6; i++) {
				frames[2][i] = Image.createImage("/H3/"+i+".png");
			}

			frames[2][6] = Image.createImage("/H3/j1.png");
			frames[2][7] = Image.createImage("/H3/j2.png");
		} catch (Exception e) {
			System.out.println("Error SetupImages" + e);
		 }
	}

	public Horse(int lane, int topSpeed, boolean playerControlled, int reach, RaceCanvas game, int horseType)	{
		this.lane = lane;
		this.speed = 0;
		this.idleCount = 0;

		this.topSpeed = topSpeed;
		this.playerControlled = playerControlled;
		this.jumping = false;
		this.reach = reach;

		this.game = game;
		distance = 0;
		// Lanes are 16 pixels apart: lane 1 sits at y 60, lane 3 at y 92.
		y = 60 + ((lane -1) * 16);
		x = -30;

		try
		{
			for(int i = 0; i < 6; i++) {
				runFrames[i] = frames[horseType][i];
			}
			jumpFrames[1] = frames[horseType][6];
			jumpFrames[2] = frames[horseType][7];
			frame = 0;
		} catch (Exception e) {
			System.out.println("Error Loading Images" + e);
		}

		frameWidth = runFrames[1].getWidth();
		frameHeight = runFrames[1].getHeight();


		hitLeft = new Bounds(
			x + frameWidth - 20, y + frameHeight - 30,
			10 , 10);
		hitRight = new Bounds(x + 20, y + frameHeight - 30,
			10 , 10);

   }

	public void setTrack(Track track) {
		hurdleCount = track.hurdleCount();
		this.track = new int[hurdleCount];
		for(int i = 1; i < hurdleCount; i++) {
			this.track[i] = track.getLayoutCell(i);
		}
	}
	 
	/**
	 * x changes by speed minus the scroll amount, so with speed 6 and speedOffset 4 the horse
	 * gains 2 pixels on screen; the hit boxes shift the same way.
	 */
	public void advance(int speedOffset) {
		
		x -= speedOffset;
		x += this.speed;
		hitLeft.left -= speedOffset;
		hitLeft.left += this.speed;
		hitRight.left -= speedOffset;
		hitRight.left += this.speed;

		if (playerControlled == true) {

		} else {
			checkJumpAhead();

			if(distance % 500 == 0) {  // fatigue faster
				fatigue--;
				stamina -= 2;
				distance = 0;
			}

			// accelerate every fourth tick until top speed, and run no faster than top speed
			if(this.speed < topSpeed && tick++ % 4 == 0) {
				// tick only counts while below top speed; with accel 2 and topSpeed 10, speed
				// climbs 2, 4 ... 10 over five raises, and an overshoot such as 9 to 11 is clamped
				// back on the next tick.
				this.speed += accel;

				if(((RaceCanvas.rng.nextInt() >>> 1) %3) > 2) {
					if(boostCounter++ > 20) {
						boostCounter = 0;
						this.speed--;
						if(this.speed < 2) this.speed = 2;
					}
				}
			} else if(this.speed >= topSpeed) {
				this.speed = topSpeed;
			}

			distance += this.speed;

		}

		if(jumping) {
			// With strideLength 5, counters 0 to 4 lift the horse 10 pixels, counter 5 switches to
			// the second jump frame and descent, and counter 10 ends the jump.
			if(strideCounter == strideLength) {
				jumpFrame = 2;
				direction = 1;
			}

			if(strideCounter == strideLength * 2 && direction > 0) {
				jumpFrame = 1;
				direction = -1;
				strideCounter = 0;
				jumping = false;

				return;
			}

			// Rises 2 pixels per tick while direction is -1, then drops by the same amount, so y
			// returns to where it started; the ending tick above does not move the horse.
			y += direction * 2;
			hitLeft.top += direction * 2;
			hitRight.top += direction * 2;
			strideCounter++;
		} else {
			// Running frames cycle 1 to 5; frame 0 is shown only while stopped.
			if(this.speed > 0) {
				idleCount = 0;
				frame++;
				if(frame > 5) {
					frame = 1;
				}
			} else {
				frame = 0;
			}
		}
	}

	public void paint(Graphics g, int offset) {

		if(jumping) {
			g.drawImage(jumpFrames[jumpFrame], x + offset, y + 12, Graphics.LEFT|Graphics.TOP);
		} else {
			g.drawImage(runFrames[frame], x + offset, y +12, Graphics.LEFT|Graphics.TOP);
		}

		if( hitLeft != null)  {
			g.setColor(255, 255, 0);
		}
	}

	/**
	 * offsetX appears on both sides and cancels, so a jump starts when a cell coded above 1 lies
	 * ahead of x by less than reach*2 pixels; cell 1 and the second-to-last cell never trigger
	 * one.
	 */
	public void checkJumpAhead() {
		for(int i = 1; i < track.length; i++) {
			if(track[i] > 1) {
				if ((x + game.track.offsetX < i * game.track.skyImage.getWidth() + game.track.offsetX) &&
						i > 1 && i != track.length - 2) {
					if( (i * game.track.skyImage.getWidth() + game.track.offsetX)
						- (x + game.track.offsetX) < (reach * 2)) {
							if( !jumping ) {
								jumping = true;
							}
					}
				}
			}
		}
	}
}
