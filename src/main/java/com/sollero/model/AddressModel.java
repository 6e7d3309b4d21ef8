/*
 * Process-wide holder for one address-operation listener that receives added and updated
 * AddressInfo records. Setting a listener replaces the previous one, and both perform methods drop
 * the record while none is set.
 */
package com.sollero.model;

public class AddressModel {

	private static AddressModel ADDRESS_MODEL;
	public AddressOperationListioner addressOperationListioner;

	/**
	 * Built on first call; synchronized so concurrent first calls share one instance.
	 */
	public synchronized static AddressModel getInstance() {

		if (ADDRESS_MODEL == null) {
			ADDRESS_MODEL = new AddressModel();
		}
		return ADDRESS_MODEL;
	}

	public void performAddressAdded(AddressInfo addressInfo) {
		if (addressOperationListioner != null) {
			addressOperationListioner.addressAdded(addressInfo);
		}
	}

	public void performAddressUpdate(AddressInfo addressInfo) {
		if (addressOperationListioner != null) {
			addressOperationListioner.addressUpdated(addressInfo);
		}
	}

	public void setAddressOperationListioner(AddressOperationListioner addressOperationListioner) {

		this.addressOperationListioner = addressOperationListioner;
	}

	public interface AddressOperationListioner {

		public void addressAdded(AddressInfo addressInfo);
		public void addressUpdated(AddressInfo addressInfo);
	}

}
