/*
 * Describes one weapon upgrade: its combat stats, shop price, whether it is owned and where it
 * sits in the upgrade menu, plus an optional medal cost and number of wins needed to unlock.
 * Fields other than medals and numberOfWinsToUnlock are inherited from Foundation and filled once
 * by a constructor through private setters. Afterwards, only bought and medals can change through
 * this class's own methods.
 */
package com.belsarel.android.overkill.Game.Helpers;

import android.graphics.PointF;

public class Upgrade extends Foundation {

	int medals;
	
	int numberOfWinsToUnlock;

	/**
	 * Leaves medals and numberOfWinsToUnlock at 0.
	 */
	public Upgrade(float cAccuracy, float cDamage, float cFireRate, int cMaxBullets, float cReloadSpeed, int cAmmoQuantity, int cPrice, boolean cBought, PointF cMarkPosition, PointF cUpgradeMenu_position, float cUpgradeMenu_scale, String cWeaponName, float gunScale, boolean cIsGrenadeLauncher) {
		setName(cWeaponName);
		// gunScale is stored in allFeatures.
		setAllFeatures(gunScale);
		setGrenadeLauncher(cIsGrenadeLauncher);
		setAccuracy(cAccuracy);
		setDamage(cDamage);
		setFireRate(cFireRate);
		// cMaxBullets is stored as cadence, and toString reports it under that name.
		setCadence(cMaxBullets);
		setReloadSpeed(cReloadSpeed);
		setAmmoQuantity(cAmmoQuantity);
		setPrice(cPrice);
		setBought(cBought);
		setMarkPosition(cMarkPosition);
		setUpgradeMenu_position(cUpgradeMenu_position);
		setUpgradeMenu_scale(cUpgradeMenu_scale);
		
		}
	
	/**
	 * Same as the shorter constructor, then also sets the medal cost and the wins needed to
	 * unlock.
	 */
	public Upgrade(float cAccuracy, float cDamage, float cFireRate, int cMaxBullets, float cReloadSpeed, int cAmmoQuantity, int cPrice, boolean cBought, PointF cMarkPosition, PointF cUpgradeMenu_position, float cUpgradeMenu_scale, String cWeaponName, float gunScale, boolean cIsGrenadeLauncher, int cWinsToUnlock, int cMedals) {
		setName(cWeaponName);
		setAllFeatures(gunScale);
		setGrenadeLauncher(cIsGrenadeLauncher);
		setAccuracy(cAccuracy);
		setDamage(cDamage);
		setFireRate(cFireRate);
		setCadence(cMaxBullets);
		setReloadSpeed(cReloadSpeed);
		setAmmoQuantity(cAmmoQuantity);
		setPrice(cPrice);
		setBought(cBought);
		setMarkPosition(cMarkPosition);
		setUpgradeMenu_position(cUpgradeMenu_position);
		setUpgradeMenu_scale(cUpgradeMenu_scale);
		setMedals(cMedals);
		setNumberOfwinsToUnlock(cWinsToUnlock);
		}
	
	private void setAllFeatures(float gunScale) {
		this.allFeatures = gunScale;
	}

	private void setAmmoQuantity(int cAmmoQuantity) {
		this.ammoQuantity = cAmmoQuantity;
	}
	private void setCadence(int cMaxBullets) {
		this.cadence = cMaxBullets;
	}
	private void setDamage(float damage) {
		this.damage = damage;
	}		
	private void setFireRate(float fireRate) {
		this.fireRate = fireRate;
	}
	
	private void setGrenadeLauncher(boolean isGrenadeLauncher) {
		this.isGrenadeLauncher = isGrenadeLauncher;
	}
	private void setMarkPosition(PointF position) {
		this.markPosition = position;
	}		
	private void setName(String weaponName) {
		this.name = weaponName;
	}

	private void setNumberOfwinsToUnlock(int wins){
		this.numberOfWinsToUnlock = wins;
	}
	
	private void setPrice(int price) {
		this.price = price;
	}
	private void setReloadSpeed(float reloadSpeed) {
		this.reloadSpeed = reloadSpeed;
	}
	private void setUpgradeMenu_position(PointF cPosition) {
		this.upgradeMenu_position = cPosition;
	}
	private void setUpgradeMenu_scale(float scale) {
		this.upgradeMenu_scale = scale;
	}
	
	public int ammoQuantity(){
		return ammoQuantity;
	}
	
	public int medals(){
		return medals;
	}
	
	public String name(){
		return name;
	}
	
	public int numberOfWinsToUnlock(){
		return numberOfWinsToUnlock;
	}
	
	public int price(){
		return price;
	}
	
	public void setBought(boolean value){
		bought = value;
	}
	
	public void setMedals(int value){
		medals = value;
	}
	
	/**
	 * Lists only the inherited weapon fields; medals and numberOfWinsToUnlock are left out.
	 */
	@Override
	public String toString() {
		return "Upgrade [name=" + name + ", bought=" + bought + ", price="
				+ price + ", isGrenadeLauncher=" + isGrenadeLauncher
				+ ", allFeatures=" + allFeatures + ", accuracy=" + accuracy
				+ ", fireRate=" + fireRate + ", reloadSpeed=" + reloadSpeed
				+ ", damage=" + damage + ", cadence=" + cadence
				+ ", ammoQuantity=" + ammoQuantity + ", markPosition="
				+ markPosition + ", upgradeMenu_position="
				+ upgradeMenu_position + ", upgradeMenu_scale="
				+ upgradeMenu_scale + "]";
	}
	

	
}
