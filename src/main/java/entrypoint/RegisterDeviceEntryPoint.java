package entrypoint;

import app.push.RegisterDeviceUseCase;

/**
 * What the push service takes from its component: the use case that registers a new token.
 */
public interface RegisterDeviceEntryPoint {
    RegisterDeviceUseCase registerDeviceUseCase();
}
