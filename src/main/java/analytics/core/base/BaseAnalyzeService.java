package analytics.core.base;

import lib.common.service.ChannelService;

/**
 * Base of the analytics services: the channel they report and the suffix of their once-only keys,
 * both from ChannelService's config.
 */
public abstract class BaseAnalyzeService {

    protected String getAnalyzeChannel() {
        return ChannelService.getConfig().getChannel();
    }

    /**
     * Per version code, so a once-only report is sent again after an update.
     */
    protected String getKeySuffix() {
        return "_" + ChannelService.getConfig().getVersionCode();
    }
}
