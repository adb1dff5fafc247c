package lib.core.component.router.service.provider;

/**
 * Marker of the interfaces that ServiceLocator hands out.
 */
public interface BaseProvider {
}
