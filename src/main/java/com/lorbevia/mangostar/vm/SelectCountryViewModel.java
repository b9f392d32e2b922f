package com.lorbevia.mangostar.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.data.repository.CountryRepo;

/**
 * The country picked on the phone and profile screens, from CountryRepo's list. No requests.
 */
public class SelectCountryViewModel extends ViewModel {
    private final MutableLiveData<Country> selectedCountry = new MutableLiveData<>();
    private final CountryRepo countryRepo = new CountryRepo();

    public MutableLiveData<Country> getSelectedCountry() {
        return selectedCountry;
    }

    public void setSelectedCountry(Country country) {
        selectedCountry.postValue(country);
    }

    /**
     * Selects the listed country whose full name ("Saudi Arabia") or short code ("SA") is given,
     * as the IP lookup reports it. A country not in the list selects nothing.
     */
    public void selectCountryByName(String name) {
        if (name == null) {
            return;
        }
        Country country = countryRepo.getLoginCountry(name);
        if (country == null) {
            for (Country c : countryRepo.getLoginCountries()) {
                if (name.equalsIgnoreCase(c.getName()) || name.equalsIgnoreCase(c.getFullName())) {
                    country = c;
                    break;
                }
            }
        }
        if (country != null) {
            selectedCountry.postValue(country);
        }
    }

    public Country getDefaultCountry() {
        return countryRepo.getDefaultCountry();
    }
}
