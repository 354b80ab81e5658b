/*
 * Mutable holder with public fields, each of which starts empty or zero.
 */
package unnamed;

@SuppressWarnings("CanBeFinal")
public class ExchangeData {
    public String label = "";
    public int version = 0;
    public int revision = 0;
    public byte[] key;
    public String host = "";
    public byte[] salt;
    public String token = "";

    /**
     * Byte arrays start empty rather than null, so reading their length needs no null check.
     */
    public ExchangeData() {
        key = new byte[0];
        salt = new byte[0];
    }
}
