/*
 * Holds a settable string value, and onReport here ignores the ad id it is given.
 */
package ad.marker;

public class AdMarker {

    public String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public void onReport(String adId) {}
}
