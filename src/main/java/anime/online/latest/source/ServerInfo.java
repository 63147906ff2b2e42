/*
 * Holds a label and an address, readable only through getters.
 */
package anime.online.latest.source;

public class ServerInfo {

    String label;
    String address;

    public String getAddress() {
        return address;
    }

    public String getLabel() {
        return label;
    }
}
