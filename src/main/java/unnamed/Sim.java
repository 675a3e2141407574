package unnamed;

/**
* The SIM state that the SMS/call screens (a feature not in this build) give OptionMenu,
* which greys items out in menu mode -122 and items 10-12 by it.
*/
interface Sim {
	byte getState();
}
