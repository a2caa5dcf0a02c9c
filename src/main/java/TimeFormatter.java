/**
 * Splits a count of tenths of a second into minutes, seconds and the leftover tenths times ten,
 * each as zero-padded text. For 754, the 75 whole seconds give minutes 1 and seconds 15, and the
 * leftover 4 gives 40, shown as 01, 15 and 40; a leftover of 0 shows as 00.
 */
public class TimeFormatter	{

	int minutes;
	int seconds;
	int tenths;
	int totalTenths;

	String minutesText;
	String secondsText;
	String tenthsText;

	public TimeFormatter(int time_in_tenths)	{
		totalTenths = time_in_tenths;
		setTime(totalTenths);
	}


	public void setTime(int time_in_tenths)	{
		int totalSeconds = time_in_tenths / 10;
		minutes = totalSeconds / 60;
		seconds = Math.abs(totalSeconds - (minutes * 60));
		tenths = Math.abs((time_in_tenths - (minutes * 60 * 10) - (seconds * 10))) * 10;

		// Pads single digits with a leading "0".
		if(minutes > 9) {
			minutesText = Integer.toString(minutes);
		} else  {
			minutesText ="0"+ Integer.toString(minutes);
		}

		if(seconds > 9) {
			secondsText = Integer.toString(seconds);
		} else  {
			secondsText ="0"+ Integer.toString(seconds);
		}
		if(tenths > 0) {
			tenthsText = Integer.toString(tenths);
		} else  {
			tenthsText ="0"+ Integer.toString(tenths);
		}

	}
}
