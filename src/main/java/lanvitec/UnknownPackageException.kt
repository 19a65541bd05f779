/*
 * Rejects an unrecognized package name and points callers to CrossPromoApp.Custom.
 */
package lanvitec

internal class UnknownPackageException(pkg: String) :
        IllegalArgumentException("Unknown package $pkg. Check it or use CrossPromoApp.Custom")
