-- Rows of Eula.sqlite (schema/eula.sql).
INSERT INTO metadata VALUES ('1', '10');
INSERT INTO data VALUES ('END-USER LICENCE AGREEMENT

This sample application is served by the replacement content server on this machine. By choosing "I agree" you accept that its pages, images and messages are sample content and that nothing you enter leaves this machine.');
