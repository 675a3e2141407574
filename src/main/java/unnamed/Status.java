package unnamed;

/**
* The download manager's view of its selected task (a feature not in this build), as
* OptionMenu asks it in menu mode -121.
*/
interface Status {
	boolean isReady();

	boolean isDone();
}
