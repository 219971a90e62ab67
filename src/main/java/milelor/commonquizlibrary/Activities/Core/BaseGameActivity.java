/*
 * Wraps a Play Games client that onCreate builds with this activity as both its connection and its
 * failure listener, and turns the client's callbacks into the two abstract sign-in hooks. A
 * subclass starts sign-in with beginUserInitiatedSignIn; a successful connect ends in
 * onSignInSucceeded and a failed one in onSignInFailed. getApiClient, isSignedIn and
 * beginUserInitiatedSignIn all use the client field, so they need onCreate to have run first.
 */
package milelor.commonquizlibrary.Activities.Core;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Holds the Play Games client and reports the outcome of a sign-in through onSignInSucceeded and
 * onSignInFailed.
 */
public abstract class BaseGameActivity extends Activity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    protected GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    protected boolean isSignedIn() {
        return mGoogleApiClient.isConnected();
    }

    protected void beginUserInitiatedSignIn() {
        mGoogleApiClient.connect();
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();

    @Override
    public void onConnected(Bundle connectionHint) {
        onSignInSucceeded();
    }

    /**
     * A suspended connection counts as neither success nor failure, so no hook is called here.
     */
    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        onSignInFailed();
    }
}
