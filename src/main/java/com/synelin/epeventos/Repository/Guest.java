/*
 * Holds a guest's profile: name, picture, work, contact, emergency contact, medical answers and
 * notification keys, each behind a getter and setter. Every value is kept as passed, null
 * included, with no parsing or checking. All fields are text except the last login time, which is
 * a Date. Unlike the other models it declares no id field and no getID of its own.
 */
package com.synelin.epeventos.Repository;

import com.strongloop.android.loopback.Model;

import java.util.Date;

/**
 * Guest profile, read from and saved to the "users" collection; the field names mirror the JSON
 * property names.
 */
public class Guest extends Model {
    /**
     * First and last name are kept apart, and nothing here joins them into a display name.
     */
    private String firstName;
    private String lastName;
    /**
     * URL of the profile picture.
     */
    private String profile;
    private String company;
    private String specialty;
    /**
     * Phone numbers and the office extension are free text, so leading zeros, plus signs and
     * spaces survive as entered; no format is enforced.
     */
    private String phone_personal;
    private String phone_office;
    private String phone_office_ext;
    private String email_personal;
    /**
     * The birth date is text, not a Date, so reading it as a date needs parsing elsewhere. Any
     * string is accepted, empty or null included.
     */
    private String birth;
    private String city;
    private String address_work;
    /**
     * The emergency contact, allergies, blood type, medical issue and donation answer are all
     * optional free text. A null from their getters means the value was never set.
     */
    private String emergency_name;
    private String emergency_phone;
    private String emergency_city;
    private String allergies;
    private String blood_type;
    private String medic_issue;
    private String donate;
    /**
     * One "organizationId@key" entry per organization, separated by ";".
     */
    private String notification_key;
    /**
     * The one Date field. The getter and setter pass the same Date object, so changing that object
     * after setting it changes what this guest reports.
     */
    private Date last_login;
    /**
     * The last site is kept as text only, with no link to a site model here.
     */
    private String last_site;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getPhone_personal() {
        return phone_personal;
    }

    public void setPhone_personal(String phone_personal) {
        this.phone_personal = phone_personal;
    }

    public String getPhone_office() {
        return phone_office;
    }

    public void setPhone_office(String phone_office) {
        this.phone_office = phone_office;
    }

    public String getPhone_office_ext() {
        return phone_office_ext;
    }

    public void setPhone_office_ext(String phone_office_ext) {
        this.phone_office_ext = phone_office_ext;
    }

    public String getEmail_personal() {
        return email_personal;
    }

    public void setEmail_personal(String email_personal) {
        this.email_personal = email_personal;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress_work() {
        return address_work;
    }

    public void setAddress_work(String address_work) {
        this.address_work = address_work;
    }

    public String getEmergency_name() {
        return emergency_name;
    }

    public void setEmergency_name(String emergency_name) {
        this.emergency_name = emergency_name;
    }

    public String getEmergency_phone() {
        return emergency_phone;
    }

    public void setEmergency_phone(String emergency_phone) {
        this.emergency_phone = emergency_phone;
    }

    public String getEmergency_city() {
        return emergency_city;
    }

    public void setEmergency_city(String emergency_city) {
        this.emergency_city = emergency_city;
    }

    public String getAllergies() {
        return allergies;
    }

    public void setAllergies(String allergies) {
        this.allergies = allergies;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

    public String getMedic_issue() {
        return medic_issue;
    }

    public void setMedic_issue(String medic_issue) {
        this.medic_issue = medic_issue;
    }

    public String getDonate() {
        return donate;
    }

    public void setDonate(String donate) {
        this.donate = donate;
    }

    public String getNotification_key() {
        return notification_key;
    }

    /**
     * Replaces the whole string at once. There is no method here to add or remove a single
     * organization's entry.
     */
    public void setNotification_key(String notification_key) {
        this.notification_key = notification_key;
    }

    public Date getLast_login() {
        return last_login;
    }

    public void setLast_login(Date last_login) {
        this.last_login = last_login;
    }

    public String getLast_site() {
        return last_site;
    }

    public void setLast_site(String last_site) {
        this.last_site = last_site;
    }
}
