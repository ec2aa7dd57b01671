/*
 * Empty generic subclass of Permissions, with its type parameter bounded by Api.ApiOptions.
 */
package app.data;

import auth.api.Api;

public final class TypedHolder<O extends Api.ApiOptions> extends Permissions {


}
