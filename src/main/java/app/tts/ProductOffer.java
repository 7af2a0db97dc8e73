package app.tts;

/**
 * One subscription offer passed to the page; only the price varies between offers.
 */
public final class ProductOffer {

    public final String formattedPrice;

    public ProductOffer(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }
}
