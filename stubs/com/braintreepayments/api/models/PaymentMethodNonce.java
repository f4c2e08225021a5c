// Stand-in for Braintree (network payment SDK, can't be used here): a payment method nonce.
package com.braintreepayments.api.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Concrete here and holding only the nonce string, whereas Braintree's PaymentMethodNonce is
 * abstract, with a subclass for each payment type.
 */
public class PaymentMethodNonce implements Parcelable {
    private final String nonce;

    public PaymentMethodNonce(String nonce) { this.nonce = nonce; }

    public String getNonce() { return nonce; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) { dest.writeString(nonce); }

    public static final Creator<PaymentMethodNonce> CREATOR = new Creator<PaymentMethodNonce>() {
        @Override
        public PaymentMethodNonce createFromParcel(Parcel in) { return new PaymentMethodNonce(in.readString()); }

        @Override
        public PaymentMethodNonce[] newArray(int size) { return new PaymentMethodNonce[size]; }
    };
}
