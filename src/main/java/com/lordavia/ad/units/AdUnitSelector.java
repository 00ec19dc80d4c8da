package com.lordavia.ad.units;

import android.text.TextUtils;

import com.lordavia.ad.strategy.AdAppIds;
import com.lordavia.ad.strategy.AdUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * Separate ad app ids and unit ids.
 */
public class AdUnitSelector extends AdAppIds {
	/**
	 * Null until the first addUnits call; findUnit returns null while it is.
	 */
	private List<AdUnit> units;


	public AdUnitSelector() {
	}

	public AdUnitSelector(String name, String id) {
		adName = name;
		appId = id;
	}

	/**
	 * Find the unit by name, then by ad type, then any native unit when a native type is asked for.
	 * Only units with a non-empty unit id are returned.
	 *
	 * @param unitName the unit name.
	 * @param adType banner/interstitial/...
	 * @return the matching unit, or null
	 */
	public AdUnit findUnit(String unitName, String adType) {
		if (units != null) {
			String unitId = null;
			AdUnit preferAd = null;
			// Any type containing "native" enables a third pass that accepts any native unit.
			boolean preferNative  = adType != null && adType.contains("native");

			for (AdUnit ad : units) {
				if (!TextUtils.isEmpty(unitName) && ad.getUnitName().equals(unitName)) {
					unitId = ad.getUnitId();
					if (!TextUtils.isEmpty(unitId)) {
						preferAd = ad;
						break;
					}
				}
			}

			// Also runs when the name matched but that unit id was empty, because such matches
			// never stop the first loop.
			if (TextUtils.isEmpty(unitId)) {
				for (AdUnit ad : units) {
					if (!TextUtils.isEmpty(adType) && ad.getAdType().equals(adType)) {
						unitId = ad.getUnitId();
						if (!TextUtils.isEmpty(unitId)) {
							preferAd = ad;
							break;
						}
					}
				}
			}
			if (preferNative && TextUtils.isEmpty(unitId)) {
				for (AdUnit ad : units) {
					if (ad.getAdType().contains("native")) {
						unitId = ad.getUnitId();
						if (!TextUtils.isEmpty(unitId)) {
							preferAd = ad;
							break;
						}
					}
				}
			}
			return preferAd;
		} else {
			return null;
		}
	}

	public List<AdUnit> getUnits() {
		return units;
	}

	/**
	 * Appends in order and keeps duplicates; earlier units win every findUnit pass.
	 */
	public void addUnits(AdUnit... units) {
		if (this.units == null) {
			this.units = new ArrayList<>();
		}
		for (int i = 0; i < units.length; i++) {
			this.units.add(units[i]);
		}
	}

	@Override
	public String getAdName() {
		return adName;
	}
}
