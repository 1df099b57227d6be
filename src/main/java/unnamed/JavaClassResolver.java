/*
 * Finds the vq0 descriptor for a Java class along one of three routes. A named class that reports
 * x14.SOURCE is looked up directly in the resolver cache. A nested class is handled by resolving
 * its outer class recursively and then asking that descriptor's scope for the simple name. A
 * top-level class goes to a package fragment chosen from the provider's result for fqName.e(). Any
 * step that finds nothing makes the result null.
 */
package unnamed;

public final class JavaClassResolver {
    public final ey3 packageFragmentProvider;
    public final si3 javaResolverCache;

    public JavaClassResolver(ey3 packageFragmentProvider, si3 javaResolverCache) {
        cf3.g(packageFragmentProvider, "packageFragmentProvider");
        cf3.g(javaResolverCache, "javaResolverCache");
        this.packageFragmentProvider = packageFragmentProvider;
        this.javaResolverCache = javaResolverCache;
    }

    public final vq0 resolveClass(gh3 javaClass) {
        cf3.g(javaClass, "javaClass");
        el2 fqName = javaClass.d();
        if (fqName != null && javaClass.J() == x14.SOURCE) {
            return this.javaResolverCache.d(fqName);
        }
        gh3 outerClass = javaClass.k();
        if (outerClass != null) {
            // Nested classes are looked up in the scope of their resolved outer class
            vq0 outerDescriptor = resolveClass(outerClass);
            d96 scope = outerDescriptor != null ? outerDescriptor.w0() : null;
            rr0 classifier = scope != null ? scope.e(javaClass.getName(), du4.FROM_JAVA_LOADER) : null;
            // A classifier of another type gives null, as does a missing outer descriptor or
            // scope.
            if (classifier instanceof vq0) {
                return (vq0) classifier;
            }
            return null;
        }
        if (fqName == null) {
            return null;
        }
        dy3 packageFragment = (dy3) gu0.j0(this.packageFragmentProvider.b(fqName.e()));
        return packageFragment != null ? packageFragment.K0(javaClass) : null;
    }

    public final ey3 getPackageFragmentProvider() {
        return this.packageFragmentProvider;
    }
}
