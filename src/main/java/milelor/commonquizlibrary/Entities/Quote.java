/*
 * Plain holder for one quote; the constructor sets all four public fields, which callers may still
 * change.
 */
package milelor.commonquizlibrary.Entities;

public class Quote
{
    public int id;
    public String author;
    public String quote;
    public String addon;

    public Quote(int id, String author, String quote, String addon)
    {
        this.id = id;
        this.author = author;
        this.quote = quote;
        this.addon = addon;
    }
}
