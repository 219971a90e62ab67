/*
 * Plain mutable holder for one quiz question: public fields with no logic or validation.
 */
package milelor.commonquizlibrary.Entities;

public class Question
{
    public int _id;
    public String _question;
    public String _ansc;
    public String _ansu1;
    public String _ansu2;
    public String _ansu3;
    public int _used;
    public int _season;
    public int _type;
    public String _author;

    /**
     * Leaves every field at its default, 0 or null, for callers that fill the fields one by one.
     */
    public Question()
    {

    }

    public Question(int _id, String _question, String _ansc, String _ansu1, String _ansu2, String _ansu3, int _used, int _season, int _type, String _author)
    {
        this._id = _id;
        this._question = _question;
        this._ansc = _ansc;
        this._ansu1 = _ansu1;
        this._ansu2 = _ansu2;
        this._ansu3 = _ansu3;
        this._used = _used;
        this._season = _season;
        this._type = _type;
        this._author = _author;
    }
}
