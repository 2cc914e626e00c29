-- The help pages (maindb/HelpTable).
CREATE TABLE ApplicationHelp (HelpUUID TEXT, PageNumber INTEGER, PageContent TEXT, PageTitle TEXT, SysID TEXT);
