/*
 * Public mutable fields describing one game's outcome; no constructor, so all start at 0.
 */
package milelor.commonquizlibrary.Entities;

public class Result 
{
	public int CorrectCount;
	public int GamePlayed;
	public int Points;
	public int GameMode;
}
