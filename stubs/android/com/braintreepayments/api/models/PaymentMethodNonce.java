// Stand-in for Braintree's payment nonce, which is served only as an AAR: it holds the nonce
// string that the payment sheet would hand back.
package com.braintreepayments.api.models;

public class PaymentMethodNonce {

    private final String nonce;

    /**
     * Public constructor here, whereas Braintree's class is abstract.
     */
    public PaymentMethodNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
