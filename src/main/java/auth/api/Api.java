package auth.api;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import app.data.CallbackListener;
import app.data.ConnectionHandler;
import app.data.FailureHandler;

import common.Feature;
import common.internal.BaseClient;
import common.internal.ClientSettings;
import common.internal.ServiceBroker;

import java.util.Set;

/**
 * Ties an API name to the builder that creates its clients.
 */
public final class Api<O extends Api.ApiOptions> {
    public final String name;
    public final AbstractClientBuilder<?, O> builder;

    public static class AnyClientKey<C> {
    }

    /**
     * Base class for API options.
     */
    public interface ApiOptions {

        /**
         * An interface for {@link ApiOptions} that allow accessing an account.
         */
        interface HasAccountOptions extends ApiOptions {
            public Account getAccount();
        }

        /**
         * An interface for {@link ApiOptions} that are associated with a particular Google user account.
         */
        interface HasGoogleSignInAccountOptions extends ApiOptions {
            public GoogleSignInAccount getGoogleSignInAccount();
        }

        /**
         * An {@link ApiOptions} that represents the absence of options.
         */
        public static final class NoOptions implements ApiOptions {
            public NoOptions() {
            }

            public NoOptions(int i) {
            }
        }

        /**
         * Shared instance for APIs that take no options.
         */
        public static final NoOptions NO_OPTIONS = new NoOptions(0);

    }

    /**
     * Base builder for clients with options O.
     *
     * @param <T> The type of client this builder builds.
     * @param <O> The type of options the underlying {@link Api.Client} needs.
     */
    public static abstract class BaseClientBuilder<T, O> {
    }

    /**
     * Builder for clients with options O.
     *
     * @param <T> The type of client this builder builds.
     * @param <O> The type of options the underlying {@link Api.Client} needs.
     */
    public static abstract class AbstractClientBuilder<T extends Client, O>
            extends BaseClientBuilder<T, O> {
        /**
         * Forwards to buildClient, so a builder that does not override buildClient fails here too.
         * This compiles only because the callback and listener types can be passed where
         * ConnectionHandler and FailureHandler are expected.
         */
        @Deprecated
        public Client buildClientDeprecated(Context context, Looper looper, ClientSettings settings,
                                            ApiOptions options, ApiClient.ConnectionCallbacks connectionCallbacks,
                                            ApiClient.OnConnectionFailedListener connectionFailedListener) {
            return buildClient(context, looper, settings,
                    options, connectionCallbacks,
                    connectionFailedListener);
        }

        /**
         * Builders must override this. The default always throws UnsupportedOperationException, so
         * building from a plain builder fails.
         */
        public Client buildClient(
                Context context,
                Looper looper,
                ClientSettings settings,
                ApiOptions options,
                ConnectionHandler connectionCallbacks,
                FailureHandler connectionFailedListener) {
            throw new UnsupportedOperationException("buildClient must be implemented");
        }
    }

    public static final class ClientKey<C extends Client> extends AnyClientKey<C> {
    }

    /**
     * Contract every built client follows: connection state, service requests, features, scopes
     * and sign-in or account needs.
     */
    public interface Client {
        void disconnect(String reason);

        boolean isConnected();

        boolean isConnecting();

        void requestService(BaseClient.ConnectionListener connectionCallbacks);

        Feature[] getAvailableFeatures();

        int getMinApkVersion();

        Set<Scope> getRequiredScopes();

        void getRemoteService(ServiceBroker serviceBroker, Set<Scope> scopes);

        boolean requiresSignIn();

        String getEndpointPackageName();

        String getServiceDescriptor();

        boolean requiresAccount();

        void setCallbackListener(CallbackListener mAttributionCallback);
    }

    /**
     * Only the name and builder are stored on the instance.
     */
    public <C extends Client> Api(
            String name, AbstractClientBuilder<C, O> builder, ClientKey<C> clientKey) {
        this.name = name;
        this.builder = builder;
    }

}
